/*
 * Shows and edits four lifestyle answers held in one LivingInfo object: smoking, drinking, diet
 * and work type. onCreate binds the text views, fills the option lists, shows the current object
 * and asks the server for the saved one. A code-1 reply replaces the object and redraws. Taps open
 * one dialog per field, which writes the choice into the object and its text view. Closing through
 * finish sends the object back to the server first.
 */
package com.drasara.fatbird.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.drasara.fatbird.Constants;
import com.drasara.fatbird.R;
import com.drasara.fatbird.app.BaseActivity;
import com.drasara.fatbird.dialog.DrinkDialog;
import com.drasara.fatbird.dialog.SmokDialog;
import com.drasara.fatbird.entity.LivingInfo;
import com.drasara.frame.net.ResultData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 生活习惯
 */
public class LivingInfoActivity extends BaseActivity implements View.OnClickListener {
    private TextView smokeText;
    private TextView drinkText;
    private TextView foodText;
    private TextView workText;

    /**
     * Request codes compared in onActivityResult, one per field.
     */
    public static int requestSomke = 101;
    public static int requestDrink = 102;
    public static int requestFood = 103;
    public static int requestWork = 104;

    /**
     * Option lists are filled in init in a fixed order; the stored codes index into them, so
     * reordering entries changes which label each code shows.
     */
    List<String> listDrink = new ArrayList<String>();
    List<String> listFood = new ArrayList<String>();
    List<String> listWork = new ArrayList<String>();
    /**
     * Starts as a fresh object and is replaced by the server reply; the dialogs change whichever
     * instance is current at that moment.
     */
    LivingInfo livingInfo = new LivingInfo();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.livinginfo_activity);
        initView();
        // init must run before initData, which reads these lists.
        init();
        setTitle(R.drawable.return_icon, -1, R.string.shxg, -1, -1, -1, -1, -1);
        initData();
        request();
    }

    private void initView() {
        // Each text view is found by an id whose name differs from the field it shows; the
        // variable names give the field.
        smokeText = (TextView) findViewById(R.id.nameText);
        drinkText = (TextView) findViewById(R.id.sexText);
        foodText = (TextView) findViewById(R.id.birthText);
        workText = (TextView) findViewById(R.id.heightText);
    }

    private void init() {
        listDrink.add(getString(R.string.meitian));
        listDrink.add(getString(R.string.jingchang));
        listDrink.add(getString(R.string.ouer));
        listDrink.add(getString(R.string.congbu));
        listFood.add(getString(R.string.shiyan));
        listFood.add(getString(R.string.shiyou));
        listFood.add(getString(R.string.sushi));
        listFood.add(getString(R.string.xts));
        listFood.add(getString(R.string.qdjh));
        listWork.add(getString(R.string.jiuzuo));
        listWork.add(getString(R.string.jiuzhan));
        listWork.add(getString(R.string.ztlgz));
        listWork.add(getString(R.string.qita_living));
    }

    private void request() {
        // The reply is delivered to setData, and setDataCatch forwards to the same handling.
        request(Constants.UrlPost.URL_GET_LIVINGINFO, LivingInfo.class, null, true);
    }

    private void save() {
        HashMap<String, String> map = new HashMap<String, String>();
        // Every field is sent as its int code turned into a string by concatenation, e.g. isDrink
        // 2 becomes "2".
        map.put("isDrink", livingInfo.getIsDrink() + "");
        map.put("isSmoke", livingInfo.getIsSmoke() + "");
        map.put("diet", livingInfo.getDiet() + "");
        map.put("jobType", livingInfo.getJobType() + "");
        request(Constants.UrlPost.URL_SAVE_LIVINGINFO, LivingInfo.class, map, true);
    }

    @Override
    public void setData(ResultData data) {
        if (data.getUrl().equals(Constants.UrlPost.URL_GET_LIVINGINFO)) {
             if (data.getRecode() == 1) {
                // Only code 1 replaces the object; other codes leave the current values on screen.
                livingInfo = (LivingInfo) data.getResult();
                initData();
             } else if (data.getRecode() == 2) {

             }
        } else if (data.getUrl().equals(Constants.UrlPost.URL_SAVE_LIVINGINFO)) {
        }
    }

    @Override
    public void setDataCatch(ResultData data) {
        // Results arriving through this path get exactly the same handling as live replies.
        setData(data);
    }

    private void initData() {
        // Smoking is 0 for no and any other value for yes.
        smokeText.setText(livingInfo.getIsSmoke() == 0 ? R.string.fou : R.string.shi);
        // The other three codes are 1-based: code n shows list entry n-1, so diet 3 shows the
        // third food label. A code outside 1..size (4 drink, 5 food, 4 work) makes get throw
        // IndexOutOfBoundsException.
        drinkText.setText(listDrink.get(livingInfo.getIsDrink() - 1));
        workText.setText(listWork.get(livingInfo.getJobType() - 1));
        foodText.setText(listFood.get(livingInfo.getDiet() - 1));
    }

    @Override
    protected void onLeftBtnOnClick(View v) {
         finish();
    }

    @Override
    public void finish() {
         // Any call to finish, including from the left title button, first sends the save request;
         // the reply is not acted on in setData.
         save();
         showText(R.string.zzbc);
         super.finish();
    }

    @Override
    protected void onRightBtnOnClick(View v) {
         super.onRightBtnOnClick(v);
         // Opens MainActivity without finishing, so no save request is sent from here.
         startActivity(new Intent(mContext, MainActivity.class));
    }

    @Override
    public void onClick(View v) {
         switch (v.getId()) {
             case R.id.name:
                  SmokDialog dialog = new SmokDialog(mContext, new SmokDialog.OnCompleListener() {
                        @Override
                        public void onComple(int sex) {
                            // The dialog starts on the current smoke value, and its returned value
                            // is stored unchanged.
                            smokeText.setText(sex == 0 ? getString(R.string.fou) : getString(R.string.shi));
                             livingInfo.setIsSmoke(sex);
                        }
                   }, livingInfo.getIsSmoke());
                   dialog.show();
                  break;
             case R.id.sex:
                   // The current label is passed as the preselection, looked up with the same
                   // 1-based rule as initData; the chosen index minus one is stored.
                   DrinkDialog dialog1 = new DrinkDialog(mContext, new DrinkDialog.OnCompleListener() {
                            @Override
                            public void onComple(int index, String key) {
                                drinkText.setText(key);
                                livingInfo.setIsDrink(index - 1);
                            }
                        }, listDrink, listDrink.get(livingInfo.getIsDrink() - 1));
                   dialog1.show();
                  break;
             case R.id.birthday:
                   DrinkDialog dialog2 = new DrinkDialog(mContext, new DrinkDialog.OnCompleListener() {
                            @Override
                            public void onComple(int index, String key) {
                                foodText.setText(key);
                                livingInfo.setDiet(index - 1);
                            }
                        }, listFood, listFood.get(livingInfo.getDiet() - 1));
                    dialog2.show();
                  break;
             case R.id.height:
                   DrinkDialog dialog3 = new DrinkDialog(mContext, new DrinkDialog.OnCompleListener() {
                        @Override
                        public void onComple(int index, String key) {
                            workText.setText(key);
                            livingInfo.setJobType(index - 1);
                        }
                  }, listWork, listWork.get(livingInfo.getJobType() - 1));
                   dialog3.show();
                  break;
         }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each request code updates only the matching text view from the obj extra; livingInfo is
        // not changed here, so save still sends the earlier values.
        if (requestCode == requestSomke && resultCode == Activity.RESULT_OK) {
            String name = data.getStringExtra("obj");
            smokeText.setText(name);
        }
        else if (requestCode == requestDrink && resultCode == Activity.RESULT_OK) {
            String name = data.getStringExtra("obj");
            drinkText.setText(name);
        }
        else if (requestCode == requestFood && resultCode == Activity.RESULT_OK) {
            String name = data.getStringExtra("obj");
            foodText.setText(name);
        }
        else if (requestCode == requestWork && resultCode == Activity.RESULT_OK) {
            String name = data.getStringExtra("obj");
            workText.setText(name);
        }
    }
}
