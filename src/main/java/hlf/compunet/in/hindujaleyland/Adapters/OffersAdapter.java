/*
 * Binds a list of offers to RecyclerView rows, each showing the offer message and a network image
 * fetched through the shared Volley ImageLoader from AppSingleton. All rows use a single layout.
 * Tapping a row's image starts the Requestt screen from the given Activity with a slide-in
 * transition and then finishes that Activity, so the user leaves the offers screen. The list is
 * held by reference and read by position on each bind, and each holder keeps its last image
 * request so a rebind can cancel it.
 */
package hlf.compunet.in.hindujaleyland.Adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;

import hlf.compunet.in.hindujaleyland.Helpers.AppSingleton;
import hlf.compunet.in.hindujaleyland.Models.OffersModel;
import hlf.compunet.in.hindujaleyland.R;
import hlf.compunet.in.hindujaleyland.Requestt;

import java.util.HashMap;
import java.util.List;

public class OffersAdapter extends RecyclerView.Adapter<OffersAdapter.ViewHolder> {
    private List<OffersModel> stList;
    private Context context;
    private ImageLoader imageLoader;
    private RecyclerView.ViewHolder holder;
   Activity mActivity;
   String query;
    HashMap<String, String> params;

    /**
     * context is used for the loader lookup and to build the Intent; mActivity must be the hosting
     * Activity, because the click handler starts the next screen from it and finishes it.
     */
    public OffersAdapter(List<OffersModel> stList, Context context, Activity mActivity) {
        this.mActivity=mActivity;
        this.stList = stList;
        this.context = context;
    }

    @Override
    public int getItemViewType(int position) {
        // Always 0, so every row shares list_item_offers and onCreateViewHolder never needs to
        // branch on viewType.
        return 0;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_offers, null);
        return new ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        holder.msg_offer.setText(stList.get(position).getOffersMsg());

        // The shared loader is fetched on each bind. getImageLoader below returns this field, so
        // this line must run before setImageUrl.
        imageLoader = AppSingleton.getInstance(context).getImageLoader();

        // loan1 is shown both while the image loads and if the load fails. A recycled holder's
        // earlier request is cancelled, so its image cannot land on this row.
        if (holder.imageRequest != null) holder.imageRequest.cancelRequest();
        // The listener puts the downloaded bitmap into loan1Image; the returned container is kept
        // on the holder so the next bind of this holder can cancel it.
        holder.imageRequest = imageLoader.get(stList.get(position).getImageUrl(),
                ImageLoader.getImageListener(holder.loan1Image,
                        R.drawable.loan1,R.drawable.loan1));
        // NetworkImageView also requests the same URL through the loader set above and shows the
        // result itself.
        holder.loan1Image.setImageUrl(stList.get(position).getImageUrl(), getImageLoader());
        holder.loan1Image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(context, Requestt.class);
                mActivity.startActivity(i);
                // overridePendingTransition must come right after startActivity to apply to it;
                // finish then removes the offers screen from the back stack.
                mActivity.overridePendingTransition(R.anim.slide_in_right, R.anim.no_animation);
                mActivity.finish();
            }
        });
    }

    private ImageLoader getImageLoader() {
        return imageLoader;
    }

    @Override
    public int getItemCount() {
        return stList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        NetworkImageView loan1Image;
        TextView msg_offer;
        Button loan1;
        /**
         * Request from this holder's most recent bind, or null before its first bind;
         * onBindViewHolder checks and cancels it.
         */
        ImageLoader.ImageContainer imageRequest;

        private ViewHolder(View view) {
            super(view);
            loan1Image = view.findViewById(R.id.loan1Image);
            msg_offer = view.findViewById(R.id.msg_offer);
            loan1 = view.findViewById(R.id.loan1);
        }
    }


}
