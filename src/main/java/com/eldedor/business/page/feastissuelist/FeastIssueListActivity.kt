/*
 * When the activity's view is created, builds FeastIssueListFragment, gives it a presenter built
 * around that same fragment, and puts it into content_frame.
 */
package com.eldedor.business.page.feastissuelist

import android.os.Bundle

import com.eldedor.business.R
import com.eldedor.business.page.base.EldedorActivity

class FeastIssueListActivity : EldedorActivity() {
    override fun onViewCreated(savedInstanceState: Bundle?) {
        val fragment = FeastIssueListFragment()
        fragment.setPresenter(FeastIssueListPresenter(fragment))
        replaceFragment(fragment, R.id.content_frame)
    }
}
