/*
 * Callback that receives the crown id of a tapped thumbnail in CrownThumbAdapter.
 */
package mcp.beautyselfiecamera.Adapter;

public interface CrownItemClickListener {

    void onCrownItemClick(int crownId);
}
