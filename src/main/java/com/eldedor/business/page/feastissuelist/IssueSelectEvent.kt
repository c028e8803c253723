/*
 * Carries the selected feast issue id, posted through EventBus when a row is tapped.
 */
package com.eldedor.business.page.feastissuelist

class IssueSelectEvent(issueId: Int) {

    var issueId = issueId

}
