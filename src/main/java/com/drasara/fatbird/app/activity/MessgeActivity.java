/*
 * Shows the message details returned by the server for one id passed in the launching intent.
 * onCreate attaches the adapter, reads the id and calls request, which posts the id and passes a
 * type token so the reply arrives as a list of MessgeDetails. setData, which setDataCatch also
 * feeds, refills the shared list and notifies the adapter. The adapter then builds each row with
 * the content, the time and an image loaded through Glide. onClick handles two layout ids by
 * opening SearchDeviceActivity with a code and closing this screen.
 */
package com.drasara.fatbird.app.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.ViewTarget;
import com.google.gson.reflect.TypeToken;
import com.drasara.fatbird.Constants;
import com.drasara.fatbird.R;
import com.drasara.fatbird.app.BaseActivity;
import com.drasara.fatbird.entity.MessgeDetails;
import com.drasara.fatbird.view1.RoundImageButtonView;
import com.drasara.frame.net.ResultData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MessgeActivity extends BaseActivity implements View.OnClickListener {
    private ListView listView;
    /**
     * Backing store shared by setData and the adapter, which reads it directly; it is refilled in
     * place rather than replaced, so the adapter always sees the current rows.
     */
    List<MessgeDetails> list = new ArrayList<>();
    /**
     * Message id taken from the "obj" extra; it stays 0 when the extra is absent and is sent as
     * the "id" parameter.
     */
    private long id=0;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.messgeactivity);
        setTitle(R.drawable.return_icon_witer,R.string.shouye,getString(R.string.xtxx),-1,-1,-1,-1,-1);
        listView = (ListView) findViewById(R.id.listview);
        // The list is still empty here, so the ListView shows no rows until setData fills it.
        listView.setAdapter(Adapter);
        // The id must be read before request(), because request builds its parameter from this
        // field.
        id = getIntent().getLongExtra("obj",0);
        request();
    }

    @Override
    protected void onLeftBtnOnClick(View v) {
        finish();
    }

    public void request() {
        HashMap<String, String> map = new HashMap<>();
        // Concatenation turns the long into request text, e.g. 42 becomes "42".
        map.put("id", id+"");
        // The anonymous TypeToken subclass keeps the generic type ArrayList<MessgeDetails> at
        // runtime, which is what lets setData cast the result to a list.
        request(Constants.UrlPost.URL_GET_MESSAGEDETAIL, new TypeToken<ArrayList<MessgeDetails>>() {
        }.getType(), map, true);
    }

    @Override
    public void setData(ResultData data) {
        super.setData(data);
        // Only recode 1 updates the rows; any other code leaves the current list and view
        // untouched.
        switch (data.getRecode()) {
            case 1:
                List<MessgeDetails> list = (List<MessgeDetails>) data.getResult();
                // Clearing and then adding keeps the same list object the adapter reads, so
                // notifyDataSetChanged is enough to redraw.
                this.list.clear();
                this.list.addAll(list);
                Adapter.notifyDataSetChanged();
                break;
            default:
                break;
        }
    }


    BaseAdapter Adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A fresh messgeitem row is inflated for every position.
            View view = LayoutInflater.from(mContext).inflate(R.layout.messgeitem, null);
            TextView content = (TextView) view.findViewById(R.id.textcontent);
            TextView time = (TextView) view.findViewById(R.id.time);
            final RoundImageButtonView imageButtonView = (RoundImageButtonView) view.findViewById(R.id.image);
            MessgeDetails messgeDetails = list.get(position);
            content.setText(messgeDetails.getContent());
            time.setText(messgeDetails.getCreateTime());
            // The default system image is shown at once, so the row has an icon before Glide
            // finishes; the placeholder, error and fallback also use that image.
            imageButtonView.setImageBitmap(getResources().getDrawable(R.drawable.system_image));
            // A custom ViewTarget receives the loaded drawable and converts it to a Bitmap before
            // handing it to the round image view.
            Glide.with((Context) mContext)
                    .load(messgeDetails.getImgUrl())
                    .diskCacheStrategy(DiskCacheStrategy.RESULT)
                    .fitCenter()
                    .placeholder(R.drawable.system_image)
                    .error(R.drawable.system_image)
                    .fallback(R.drawable.system_image)
                    .into(new ViewTarget<RoundImageButtonView, GlideDrawable>(imageButtonView) {
                        @Override
                        public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                            imageButtonView.setImageBitmap(drawableToBitamp(resource));
                        }
                    });
            return view;
        }
    };

    @Override
    public void setDataCatch(ResultData data) {
        // A cached result goes through exactly the same handling as a fresh one.
        setData(data);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Both cases start SearchDeviceActivity and differ only in the "obj" extra, 2 or 10;
            // finish() then removes this screen from the back stack.
            case R.id.linearLayout2: {
                Intent intent = new Intent(mContext, SearchDeviceActivity.class);
                intent.putExtra("obj", 2);
                startActivity(intent);
                finish();
                break;
            }
            case R.id.linearLayout3: {
                Intent intent = new Intent(mContext, SearchDeviceActivity.class);
                intent.putExtra("obj", 10);
                startActivity(intent);
                finish();
                break;
            }
            default:
                break;
        }
    }

    /**
     * Renders the drawable at its intrinsic size onto a new Bitmap, e.g. a 100x80 drawable gives a
     * 100x80 bitmap. A non-opaque drawable gets ARGB_8888 so its alpha is kept, and an opaque one
     * gets ARGB_4444. setBounds is needed because draw() paints only inside the drawable's bounds.
     */
    private Bitmap drawableToBitamp(Drawable drawable) {
        int w = drawable.getIntrinsicWidth();
        int h = drawable.getIntrinsicHeight();
        System.out.println("Drawable转Bitmap");
        Bitmap.Config config = drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.ARGB_4444;
        Bitmap bitmap = Bitmap.createBitmap(w, h, config);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return bitmap;
    }
}
