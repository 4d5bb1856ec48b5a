// Stand-in for the SDK's screens, made of program-made views: sign-in, players, and every other
// screen as its name and one button.
package com.galrara.sdk.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galrara.sdk.beans.PlayerDO;
import com.galrara.sdk.utils.PlayerUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collections;
import java.util.Iterator;

public class SdkScreenActivity extends BaseActivity {
    private LinearLayout layout;
    private String screen;

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        screen = getIntent().getStringExtra("screen");
        final int result = getIntent().getIntExtra("result", RESULT_CANCELED);
        layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        setContentView(layout);
        TextView title = new TextView(this);
        title.setText(screen);
        layout.addView(title);
        if(PlayerUtil.SCREEN_SIGN_IN.equals(screen)){
            showSignIn();
        }else if(PlayerUtil.SCREEN_PLAYERS.equals(screen)){
            showPlayers();
        }else{
            button(result == PlayerUtil.RESULT_MAIN_MENU ? "Main menu" : "OK", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    setResult(result);
                    finish();
                }
            });
        }
    }

    /** Back on the players screen ends it with 1: nothing picked. */
    @Override
    public void onBackPressed(){
        if(PlayerUtil.SCREEN_PLAYERS.equals(screen)){
            setResult(1);
        }
        super.onBackPressed();
    }

    private EditText field(String hint){
        EditText field = new EditText(this);
        field.setHint(hint);
        layout.addView(field);
        return field;
    }

    private void button(String text, View.OnClickListener listener){
        Button button = new Button(this);
        button.setText(text);
        button.setOnClickListener(listener);
        layout.addView(button);
    }

    private void save(String key, JSONObject value){
        PlayerUtil.cache(this).edit().putString(key, value.toString()).apply();
    }

    private void showSignIn(){
        final EditText email = field("Parent's e-mail");
        button("Sign in", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(email.getText().length() == 0){
                    email.setError("Enter the parent's e-mail");
                    return;
                }
                save("parent", new JSONObject(Collections.singletonMap("email", email.getText().toString())));
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    private void showPlayers(){
        final EditText firstName = field("First name");
        final EditText dateofBirth = field("Date of birth");
        final EditText gender = field("Gender");
        button("Add", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                JSONObject players = cachedPlayers();
                try{
                    JSONObject player = new JSONObject().put("id", String.valueOf(players.length() + 1))
                            .put("firstName", firstName.getText().toString())
                            .put("dateofBirth", dateofBirth.getText().toString())
                            .put("gender", gender.getText().toString()).put("currentLevel", 1);
                    save("players", players.put(player.getString("id"), player));
                    playerButton(new PlayerDO(player));
                }catch(JSONException e){
                    throw new IllegalStateException(e);
                }
            }
        });
        JSONObject players = cachedPlayers();
        for(Iterator<String> ids = players.keys(); ids.hasNext(); ){
            playerButton(new PlayerDO(players.optJSONObject(ids.next())));
        }
    }

    private JSONObject cachedPlayers(){
        JSONObject players = PlayerUtil.read(this, "players");
        return players == null ? new JSONObject() : players;
    }

    /** Tapping a player makes it the selected one and ends the screen with 0 and its id. */
    private void playerButton(final PlayerDO player){
        button(player.getFirstName(), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                save("selected", player.json);
                setResult(0, new Intent().putExtra(PlayerUtil.EXTRA_PLAYER_ID, player.getId()));
                finish();
            }
        });
    }
}
