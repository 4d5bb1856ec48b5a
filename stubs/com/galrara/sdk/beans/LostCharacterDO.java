// Stand-in for the SDK's lost-letter record, read from one item of the server's JSON array.
package com.galrara.sdk.beans;

import org.json.JSONObject;

public class LostCharacterDO {
    public final JSONObject json;

    public LostCharacterDO(JSONObject json){
        this.json = json;
    }

    public String getLetter(){
        return json.optString("letter");
    }

    public String getId(){
        return json.optString("id");
    }

    public boolean isMissingCharacter(){
        return json.optBoolean("missingCharacter");
    }
}
