// Stand-in for the SDK's parental gate: asks the product of two random numbers. The right answer
// ends it with 1005, a wrong or empty one with 1007; Back ends it with RESULT_CANCELED.
package com.galrara.sdk.activities.authentication;

import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galrara.sdk.activities.BaseActivity;

import java.util.Random;

public class SPParentalCheckActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        Random random = new Random();
        int first = 2 + random.nextInt(8);
        int second = 2 + random.nextInt(8);
        final String product = String.valueOf(first * second);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView question = new TextView(this);
        question.setText(first + " x " + second + " = ?");
        final EditText answer = new EditText(this);
        answer.setInputType(InputType.TYPE_CLASS_NUMBER);
        Button ok = new Button(this);
        ok.setText("OK");
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setResult(product.equals(answer.getText().toString()) ? 1005 : 1007);
                finish();
            }
        });
        layout.addView(question);
        layout.addView(answer);
        layout.addView(ok);
        setContentView(layout);
    }
}
