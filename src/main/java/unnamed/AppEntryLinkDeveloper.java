/*
 * Plain pair of ids, with an empty constructor for filling field by field and one that sets both.
 */
package unnamed;

/**
 * A devcrossrefs row: links the app appId to its developer devId.
 */
public class AppEntryLinkDeveloper {
    public int devId;
    public int appId;

    public AppEntryLinkDeveloper() {
    }

    public AppEntryLinkDeveloper(int devId, int appId) {
        this.devId = devId;
        this.appId = appId;
    }
}
