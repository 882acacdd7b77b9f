/*
 * Shows a list of AppList entries in a RecyclerView, one row per entry with its name and an image
 * loaded by Glide, and opens the entry's URL when the image is tapped. The adapter keeps the list
 * passed to its constructor, and getItemCount and every bind read from that list. The click
 * listener looks up the row's position when the tap happens, not when the row was bound. If no app
 * can open the URL, a toast is shown instead.
 */
package magic.movement.dnascanner.Adapter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.CardView;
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

public class AppListAdapter extends RecyclerView.Adapter<AppListAdapter.AppListViewHolder> {
    LayoutInflater layoutInflater;
    /**
     * Holds the most recently inflated row; each onCreateViewHolder call overwrites it.
     */
    View view;
    /**
     * The constructor replaces this empty list with the caller's list reference, so later changes
     * the caller makes to that list show up here after a notify call.
     */
    ArrayList<AppList> appLists=new ArrayList<>();
    Context context;
    /**
     * Only onCreateViewHolder reads this value, and both of its branches inflate list_appstore.
     */
    int type;

    public AppListAdapter(Context context, ArrayList<AppList> appLists,int type) {
        this.context = context;
        this.appLists = appLists;
        this.type= type;
        // Built once from the constructor's context and reused for every row.
        layoutInflater=LayoutInflater.from(context);
    }


    @Override
    public AppListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if(type==1){
            view=layoutInflater.inflate(R.layout.list_appstore,parent,false);
        }
        else{
            view=layoutInflater.inflate(R.layout.list_appstore,parent,false);
        }

        return new AppListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(AppListViewHolder holder, int position) {
        holder.txtName.setText(appLists.get(position).getAppName());

        // Loads the row's image as a center-cropped bitmap and shows the launcher icon until it
        // arrives.
        Glide.with(context)
                .load(appLists.get(position).getAppImage())
                .asBitmap()
                .centerCrop()
                .placeholder(R.mipmap.ic_launcher)
                .into(holder.imgLogo);
    }

    @Override
    public int getItemCount() {
        return appLists.size();
    }

    class AppListViewHolder extends RecyclerView.ViewHolder{
        TextView txtName;
        ImageView imgLogo;
        CardView card_view;
        public AppListViewHolder(View itemView) {
            super(itemView);
            txtName= (TextView) itemView.findViewById(R.id.txtname);
            imgLogo = (ImageView) itemView.findViewById(R.id.imglogo);

            imgLogo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // While the list is changing the row has no position, and the tap opens nothing.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                        return;
                    }
                    try {
                        // ACTION_VIEW on the parsed URL lets the system choose which app handles
                        // it.
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(appLists.get(getAdapterPosition()).getAppUrl())));
                    } catch (ActivityNotFoundException anfe) {
                        Toast.makeText(context, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                    }
                }
            });
        }
    }
}
