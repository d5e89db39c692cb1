package cyvarex.info;

/**
 * The CyvarexInformation when a request failed.
 */
public class ErrorInfo extends CyvarexInfo {

    /**
     * The error code.
     */
    public int errNo;

    /**
     * The error description.
     */
    public String errMsg;

    /**
     * errNo is the error code, errMsg describes it.
     */
    public ErrorInfo(int errNo, String errMsg) {

        // Any int is accepted as errNo, and errMsg is stored unchecked.
        this.errNo = errNo;
        this.errMsg = errMsg;
    }
}
