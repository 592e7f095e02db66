/*
 * Holds one OPF manifest entry (id, href and media type) as a serializable value. Only href can be
 * read back; ChapterNavigator reads it from the first XHTML item.
 */
package com.qualazo.topreading.bookview;

import java.io.Serializable;

public final class ManifestItem implements Serializable {
	
    private String id;
    private String href;
    @SuppressWarnings("unused")
    private String mediaType;

    public ManifestItem(String id, String href, String mediaType) {
            this.id = id;
            this.href = href;
            this.mediaType = mediaType;
    }

    public final String getHref() {
            return href;
    }

}
