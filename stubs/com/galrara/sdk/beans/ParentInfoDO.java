// Stand-in for the SDK's parent record, kept as the JSON object that the user cache holds.
package com.galrara.sdk.beans;

import org.json.JSONObject;

public class ParentInfoDO {
    public final JSONObject json;

    public ParentInfoDO(JSONObject json){
        this.json = json;
    }
}
