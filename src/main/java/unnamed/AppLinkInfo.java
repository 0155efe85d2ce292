/*
 * Immutable description of one bundled library for the licenses screen, filled by a single
 * constructor call.
 */
package unnamed;

import java.util.List;
import java.util.Set;

/**
 * One open source library of the licenses list: id, version, name, description, website (url),
 * developers, organisation, source control entry (webLink), licenses, funding and tag.
 */
public final class AppLinkInfo {
    public final String uniqueId;
    public final String artifactVersion;
    public final String name;
    public final String description;
    public final String url;
    /**
     * These are raw types: the element types of developers, licenses and funding are not fixed
     * here, so readers must cast.
     */
    public final List developers;
    public final Organization organization;
    public final Connection webLink;
    public final Set licenses;
    public final Set funding;
    public final String tag;

    /**
     * Stores the given list and sets themselves, not copies, so later changes to them show
     * through; null values are kept as given.
     */
    public AppLinkInfo(String uniqueId, String artifactVersion, String name, String description, String url,
                       List developers, Organization organization, Connection webLink, Set licenses, Set funding, String tag) {
        this.uniqueId = uniqueId;
        this.artifactVersion = artifactVersion;
        this.name = name;
        this.description = description;
        this.url = url;
        this.developers = developers;
        this.organization = organization;
        this.webLink = webLink;
        this.licenses = licenses;
        this.funding = funding;
        this.tag = tag;
    }
}
