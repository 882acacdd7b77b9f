/*
 * Shows a list of AppList entries in a RecyclerView using the list_splash row layout, with each
 * entry's name and a Glide-loaded image. Tapping the image opens that entry's URL. The adapter
 * keeps the caller's list, which getItemCount and each bind read. The click listener looks up the
 * row's current adapter position when the tap happens, and a failed launch shows a toast instead
 * of throwing.
 */
package magic.movement.dnascanner.Adapter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import magic.movement.dnascanner.Model.AppList;
import magic.movement.dnascanner.R;

public class AppListAdapter1 extends RecyclerView.Adapter<AppListAdapter1.AppListViewHolder> {
    Context context;
    LayoutInflater layoutInflater;
    /**
     * Holds the most recently inflated row; each onCreateViewHolder call overwrites it.
     */
    View view;
    ArrayList<AppList> appLists=new ArrayList<>();

    public AppListAdapter1(Context context, ArrayList<AppList> appLists) {
        this.context = context;
        this.appLists = appLists;
        // The inflater comes from the constructor's context and is reused for every row.
        layoutInflater=LayoutInflater.from(context);
    }

    @Override
    public AppListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        view=layoutInflater.inflate(R.layout.list_splash,parent,false);
        return new AppListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(AppListViewHolder holder, int position) {
        holder.txtAppName.setText(appLists.get(position).getAppName());

        // The image is center-cropped into the ImageView, with the launcher icon shown while it
        // loads or if loading fails.
        Glide.with(context)
                .load(appLists.get(position).getAppImage())
                .asBitmap()
                .centerCrop()
                .placeholder(R.mipmap.ic_launcher)
                .into(holder.ivApp);

    }

    @Override
    public int getItemCount() {
        return appLists.size();
    }

    class AppListViewHolder extends RecyclerView.ViewHolder{

        TextView txtAppName;
        ImageView ivApp;

        public AppListViewHolder(View itemView) {
            super(itemView);
            txtAppName= (TextView) itemView.findViewById(R.id.txtname);
            ivApp= (ImageView) itemView.findViewById(R.id.imglogo);

            ivApp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // While the list is changing the row has no position, and the tap opens nothing.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                        return;
                    }
                    try {
                        // The URL is read from the list at tap time, so it matches whatever entry
                        // currently sits at this row's position.
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(appLists.get(getAdapterPosition()).getAppUrl())));
                    } catch (ActivityNotFoundException anfe) {
                        Toast.makeText(context, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                    }
                }
            });
        }
    }
}
