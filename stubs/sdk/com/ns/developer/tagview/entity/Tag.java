package com.ns.developer.tagview.entity;

/**
 * Stand-in for the tag entry of the tag-link view: made with an id; only its text is read.
 */
public class Tag {

    private final String text;

    public Tag(int id, String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
