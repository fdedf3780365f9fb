/*
 * Shows tags as buttons and highlights the one whose ID equals the chosen ID. Registered as the
 * list's item click listener, it stores the clicked tag's ID, passes it to the optional
 * OnTagSelected callback, and recolors every button it has remembered. Each button carries its tag
 * ID as its view tag, which is how the click handler matches buttons to the clicked tag.
 */
package com.bravira.ui.itemadapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;

import com.bravira.R;
import com.bravira.api.data.topic.Tag;

import java.util.ArrayList;
import java.util.List;

public class TagItemAdapter extends ArrayAdapter<Tag> implements AdapterView.OnItemClickListener {
    /**
     * ID of the highlighted tag, set by the constructor and replaced on each item click; getView
     * compares every tag's ID against it.
     */
    private long choseTagID = 0;
    private OnTagSelected onTagSelected;
    /**
     * Each button that passes through getView is appended, so a recycled button can appear more
     * than once; recoloring it twice gives the same result.
     */
    private List<Button> btns = new ArrayList<Button>();

    public TagItemAdapter(Context context, List<Tag> objects, long choseTagID) {
        super(context, R.layout.include_tag_item, R.id.tag, objects);
        this.choseTagID = choseTagID;
    }

   

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        Tag data = getItem(position);
        
        Button btn = (Button)view.findViewById(R.id.tag);
        btn.setText(data.getName());
        // The ID is kept on the button so onItemClick can find the matching button without going
        // through the adapter's items.
        btn.setTag(data.getID());
        if(choseTagID == data.getID())
        {
            btn.setBackgroundResource(R.color.blue);
            btn.setTextColor(getContext().getResources().getColor(R.color.white));
        }
        else
        {
            // a recycled row may have been the highlighted one
            btn.setBackgroundResource(R.color.light_gray);
            btn.setTextColor(getContext().getResources().getColor(R.color.text_color));
        }
        
        btns.add(btn);
        return view;
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        Tag data = getItem(position);
        // Stored before recoloring so rows bound later by getView highlight the same tag.
        choseTagID = data.getID();

        if(onTagSelected != null)
        {
            onTagSelected.onSelect(data.getID());
        }
        
        for(Button btn : btns)
        {
            // The tag is turned back into a number through its string form, for example 7L becomes
            // "7" and then 7; comparing the Long with a long unboxes it, so the test is by value.
            if(btn.getTag() != null && Long.valueOf(String.valueOf(btn.getTag())) == data.getID())
            {
                btn.setBackgroundResource(R.color.blue);
                btn.setTextColor(getContext().getResources().getColor(R.color.white));
                continue;
            }
            
            btn.setBackgroundResource(R.color.light_gray);
            btn.setTextColor(getContext().getResources().getColor(R.color.text_color));
            
        }
       
        
    }

    public interface OnTagSelected
    {
        public void onSelect(long tagID);
    }

    public OnTagSelected getOnTagSelected()
    {
        return onTagSelected;
    }

    public void setOnTagSelected(OnTagSelected onTagSelected)
    {
        this.onTagSelected = onTagSelected;
    }
}
