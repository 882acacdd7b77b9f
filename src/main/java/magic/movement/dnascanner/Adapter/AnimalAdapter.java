/*
 * Feeds a ListView one row per Animal from the list given at construction, showing the animal's
 * name and a mark image. The mark follows the static ScanActivity.itemno, which is read again on
 * every getView call, so only rows bound after that value changes reflect it. Item ids are simply
 * the positions.
 */
package magic.movement.dnascanner.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import magic.movement.dnascanner.Activity.ScanActivity;
import magic.movement.dnascanner.Model.Animal;
import magic.movement.dnascanner.R;

/**
 * ListView adapter of the scan's settings dialog: one row per animal, with a mark on the row whose
 * position equals ScanActivity.itemno.
 */
public class AnimalAdapter extends BaseAdapter {
    LayoutInflater layoutInflater;
    ArrayList<Animal> animalList;

    public AnimalAdapter(Context context, ArrayList<Animal> animalList) {
        this.animalList = animalList;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return animalList.size();
    }

    @Override
    public Object getItem(int position) {
        return animalList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are reused, and a recycled view keeps its old state, so the name and the mark's
        // visibility are both set on every call.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.animal_list_item, parent, false);
        }
        TextView txtAnimalName = (TextView) convertView.findViewById(R.id.txtAnimalName);
        ImageView imgSelected = (ImageView) convertView.findViewById(R.id.imgSelected);

        txtAnimalName.setText(animalList.get(position).getAnimalname());
        // INVISIBLE rather than GONE keeps the mark's space, so names line up whether a row is
        // marked or not; with itemno 32, only position 32 shows the mark.
        imgSelected.setVisibility(position == ScanActivity.itemno ? View.VISIBLE : View.INVISIBLE);
        return convertView;
    }
}
