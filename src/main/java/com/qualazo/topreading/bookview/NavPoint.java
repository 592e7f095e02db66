package com.qualazo.topreading.bookview;

import java.io.Serializable;

/**
 * One navPoint from the NCX. It is Serializable because EpubFile keeps these in a list and is
 * itself passed as a serialized intent extra.
 */
public final class NavPoint implements Serializable {

    private String id;
    @SuppressWarnings("unused")
    private int playOrder;
    private String contentSrc;
    private String label;

    public NavPoint(String id, int playOrder, String contentSrc, String label) {
            this.id = id;
            this.playOrder = playOrder;
            this.contentSrc = contentSrc;
            this.label = label;
    }

    public final String getId() {
            return id;
    }

    public final String getContentSrc() {
            return contentSrc;
    }

    public final String getLabel() {
            return label;
    }

}
