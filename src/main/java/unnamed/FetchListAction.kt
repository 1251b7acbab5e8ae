/*
 * Runs a CampaignQuery over the items inside TransactionRunner.perform, using the DAO's query
 * context.
 */
package unnamed

class FetchListAction(
    private val viewModel:CampaignViewModel,
    private val items:List<Any?>,
    private val includeHidden:Boolean
){
    suspend fun run(){
        val dao=viewModel.repository.dao
        TransactionRunner.perform(dao.queryContext,CampaignQuery(dao,items,includeHidden,0))
    }
}
