// Stand-in for androidx.lifecycle's process lifecycle owner.
package androidx.lifecycle;

/** Stand-in process lifecycle owner: started and resumed counts, pause and stop sent. */
public class e0_2 {
    public int q;
    public int r;
    public boolean s;
    public boolean t;
    public u_2 v;
}
