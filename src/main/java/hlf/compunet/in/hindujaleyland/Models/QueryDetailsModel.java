/*
 * Holds one query's ten values, all set once by the constructor and read through getters. There
 * are no setters, so an instance does not change after construction.
 */
package hlf.compunet.in.hindujaleyland.Models;

/**
 * One earlier query of a contract, from tblQueries. queryStatus is "0" open and "1" closed.
 */
public class QueryDetailsModel {

    /**
     * All ten values are text, status included, so checks against its values must be string
     * comparisons.
     */
    private String queryType, queryTitle, queryStatus, queryId, queryAck, queryComment, querySubject, conNumber, reopen, noReopen;

    /**
     * Ten String parameters in field order; position alone decides the field, so a misordered call
     * still compiles.
     */
    public QueryDetailsModel(String queryType, String queryTitle, String queryStatus, String queryId, String queryAck,
                             String queryComment, String querySubject, String conNumber, String reopen, String noReopen) {
        this.queryType = queryType;
        this.queryTitle = queryTitle;
        this.queryStatus = queryStatus;
        this.queryId = queryId;
        this.queryAck = queryAck;
        this.queryComment = queryComment;
        this.querySubject = querySubject;
        this.conNumber = conNumber;
        this.reopen = reopen;
        this.noReopen = noReopen;
    }

    public String getQueryType() {
        return queryType;
    }

    public String getQueryTitle() {
        return queryTitle;
    }

    public String getQueryStatus() {
        return queryStatus;
    }

    public String getQueryId() {
        return queryId;
    }

    public String getQueryComment() {
        return queryComment;
    }

    public String getQuerySubject() {
        return querySubject;
    }
}
