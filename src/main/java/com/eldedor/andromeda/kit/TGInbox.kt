/*
 * Keeps a process-wide map from a name to its callback list: observe appends a callback,
 * cancelObserve removes one by equality, and notify calls each callback under that name with the
 * data.
 */
package com.eldedor.andromeda.kit

object TGInbox {

    private val observerMap: HashMap<String, ArrayList<(Any) -> Unit>> = HashMap()

    fun <T> observe(name: String, observer: ((T) -> Unit)) {
        if (observerMap[name] == null) {
            val list: ArrayList<(Any) -> Unit> = ArrayList()
            list.add(observer as ((Any) -> Unit))
            observerMap[name] = list
        } else {
            observerMap[name]?.add(observer as ((Any) -> Unit))
        }
    }

    fun cancelObserve(name: String, observer: (Nothing) -> Unit) {
        observerMap[name]?.remove(observer)
    }

    fun <T> notify(name: String, data: T) {
        // Copying the list first lets callbacks add or remove observers during dispatch.
        observerMap[name]?.toList()?.forEach {
            it(data as Any)
        }
    }
}
