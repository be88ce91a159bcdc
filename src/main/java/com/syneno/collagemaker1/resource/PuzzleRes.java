package com.syneno.collagemaker1.resource;

import org.json.JSONObject;

import mobi.alriro.lib.resource.WBRes;

/**
 * One collage template, as read from assets/puzzle/<count>.json; LayoutFactory builds it.
 */
public class PuzzleRes extends WBRes {

    private JSONObject jsonObject;

    public JSONObject getJsonObject() {
        return jsonObject;
    }

    public void setJsonObject(JSONObject jsonObject) {
        this.jsonObject = jsonObject;
    }
}
