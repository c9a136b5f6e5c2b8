// Replacement for a runtime-permission library that is not served, under the names that the app
// calls: the answer to a_2.H.
package d.a.a.a;

public interface b_2 {
    /** Every permission granted. */
    void a();

    /** Denied; the system may still ask again. */
    void b();

    /** Denied for good: the system no longer asks. */
    void c();
}
