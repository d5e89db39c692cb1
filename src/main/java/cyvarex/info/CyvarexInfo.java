package cyvarex.info;

import java.io.Serializable;

/**
 * The base of every CyvarexInformation exchanged between client and server.
 */
public class CyvarexInfo implements Serializable {
}
