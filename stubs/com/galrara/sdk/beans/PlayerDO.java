// Stand-in for the SDK's player record, kept as the JSON object that the user cache holds.
package com.galrara.sdk.beans;

import org.json.JSONObject;

public class PlayerDO {
    public final JSONObject json;

    public PlayerDO(JSONObject json){
        this.json = json;
    }

    public String getId(){
        return json.optString("id");
    }

    public String getFirstName(){
        return json.optString("firstName");
    }

    public String getDateofBirth(){
        return json.optString("dateofBirth");
    }

    public String getGender(){
        return json.optString("gender");
    }

    public String getProfileURL(){
        return json.optString("profileURL");
    }

    public String getProfileImageId(){
        return json.optString("profileImageId");
    }

    public String getCurrentLevel(){
        return json.optString("currentLevel");
    }
}
