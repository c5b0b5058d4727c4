/*
 * Serializable holder for one crown image id, which CrownThumbAdapter both displays and reports on
 * tap.
 */
package mcp.beautyselfiecamera.Adapter;

import java.io.Serializable;

public class CrownDataList implements Serializable {

    private int crown_id;

    public int getCrown_id() {
        return crown_id;
    }

    public void setCrown_id(int crown_id) {
        this.crown_id = crown_id;
    }
}
