/*
 * Edits three cube settings in the shared "PhotoFrame" preferences through seven radio buttons:
 * center rotation ("centerCubeRotate"), rotation mode ("pref_cubeRotate") and size ("pref_Size").
 * On start it reads each stored value, or its default ("true", "free", "medium"), and clicks the
 * matching button in code. That click both checks the button and runs onClick, which writes the
 * same value back. A further button opens the video-creation screen, but only after the permission
 * check passes.
 */
package com.daltedor.photo3dcubeVideo;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.RadioButton;

import com.daltedor.Utils.AdClass;
import com.daltedor.photo3dcubeVideo.video.CreateVideo;
import com.wellafen.learnopengles.android.util.Tools;

import java.util.Objects;

public class SettingActivity extends Activity implements View.OnClickListener {

    private Activity context;
    private SharedPreferences mSharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_setting);
        context = SettingActivity.this;
        AdClass.showBanner(context, R.id.advertise);
        AdClass.showInterstitial();
        mSharedPreferences = getSharedPreferences("PhotoFrame", MODE_PRIVATE);

        RadioButton btn_small = findViewById(R.id.btn_small);
        RadioButton btn_Medium = findViewById(R.id.btn_medium);
        RadioButton btn_none = findViewById(R.id.btn_none);
        RadioButton btn_spin = findViewById(R.id.btn_spin);
        RadioButton btn_free = findViewById(R.id.btn_free);
        RadioButton btn_yes = findViewById(R.id.btn_yes);
        RadioButton btn_no = findViewById(R.id.btn_no);

        btn_small.setOnClickListener(this);
        btn_Medium.setOnClickListener(this);
        btn_none.setOnClickListener(this);
        btn_spin.setOnClickListener(this);
        btn_free.setOnClickListener(this);
        btn_yes.setOnClickListener(this);
        btn_no.setOnClickListener(this);

        // The listeners were registered above, so each performClick here also goes through onClick
        // and writes the value; registering them later would check the buttons without writing.
        if (Objects.requireNonNull(mSharedPreferences.getString("centerCubeRotate", "true")).equals("true")) {
            btn_yes.performClick();
        } else {
            btn_no.performClick();
        }

        // Any value other than "none" or "spin", including the default, selects free rotation.
        if (Objects.requireNonNull(mSharedPreferences.getString("pref_cubeRotate", "free")).equals("none")) {
            btn_none.performClick();
        } else if (Objects.requireNonNull(mSharedPreferences.getString("pref_cubeRotate", "free")).equals("spin")) {
            btn_spin.performClick();
        } else {
            btn_free.performClick();
        }

        // Any value other than "medium", not only "small", selects the small button.
        if (Objects.requireNonNull(mSharedPreferences.getString("pref_Size", "medium")).equals("medium")) {
            btn_Medium.performClick();
        } else {
            btn_small.performClick();
        }

        findViewById(R.id.btn_set_wallpaper).setOnClickListener(view -> {
            // CreateVideo opens only when Tools.Check_permission returns true; otherwise the tap
            // does nothing and must be repeated.
            if (Tools.Check_permission(context))
                openCreateVideo(context);
        });

        findViewById(R.id.btn_back).setOnClickListener(view -> onBackPressed());
    }

    //function for opening the video creation screen
    private void openCreateVideo(Activity ctx) {
        Intent intent = new Intent(ctx, CreateVideo.class);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        // Each tap writes one key; a view id outside these seven cases writes nothing.
        SharedPreferences.Editor mPrefsEditor = mSharedPreferences.edit();
        switch (v.getId()) {
            case R.id.btn_no:
                mPrefsEditor.putString("centerCubeRotate", "false");
                break;
            case R.id.btn_yes:
                mPrefsEditor.putString("centerCubeRotate", "true");
                break;
            case R.id.btn_free:
                mPrefsEditor.putString("pref_cubeRotate", "free");
                break;
            case R.id.btn_none:
                mPrefsEditor.putString("pref_cubeRotate", "none");
                break;
            case R.id.btn_spin:
                mPrefsEditor.putString("pref_cubeRotate", "spin");
                break;
            case R.id.btn_small:
                mPrefsEditor.putString("pref_Size", "small");
                break;
            case R.id.btn_medium:
                mPrefsEditor.putString("pref_Size", "medium");
                break;
        }
        mPrefsEditor.apply();
        mPrefsEditor.commit();
    }

}
