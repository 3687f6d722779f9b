/*
 * Shows one page of sub-category items in a vertical list, or a not-found label when the list is
 * empty, and passes the row buttons' add and minus taps on to the cart. newInstance puts the
 * position and items into the arguments bundle, which onCreateView reads back before onResume
 * runs. Each add or decrease opens an SqliteCart, changes it, pushes a new total to
 * Homepage.setCart and closes the cart.
 */
package com.quadania.subcategory;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quadania.home.Homepage;
import com.quadania.shopping.QuadaNiaApplication;
import com.quadania.shopping.R;
import com.quadania.util.SqliteCart;

import java.util.ArrayList;

public class SubCategoryFragment extends Fragment implements SubCategoryInterface {

    private static final String ARG_POSITION = "position";
    private static final String SUB_CAT_LIST = "sub_category_list";
    private ArrayList<SubCategoriesObject> subCatObjList;

    private int position;
    TextView tv;

    private RecyclerView mRecyclerView;
    private RecyclerView.Adapter mAdapter;
    private RecyclerView.LayoutManager mLayoutManager;

    /**
     * Use this instead of the constructor so the items stay in the fragment's arguments when the
     * fragment is recreated.
     */
    public static SubCategoryFragment newInstance(int position, ArrayList<SubCategoriesObject> subCatObjList) {
        SubCategoryFragment f = new SubCategoryFragment();
        Bundle b = new Bundle();
        b.putInt(ARG_POSITION, position);
        b.putParcelableArrayList(SUB_CAT_LIST, subCatObjList);
        f.setArguments(b);
        return f;
    }

    @Override
    public void onResume() {
        // A fresh adapter on every resume re-reads each row's count through checkAvailable when
        // the page comes back.
        if(subCatObjList.size()>0) {
            mAdapter = new SubCategoryAdapter(getActivity(), subCatObjList, this);
            mRecyclerView.setAdapter(mAdapter);
        }else{
            tv.setVisibility(View.VISIBLE);
        }
        SqliteCart cart = new SqliteCart(getActivity());
        String rs = getResources().getString(R.string.Rs);
        // The total label is refreshed here as well: Total, the currency string, then the cart's
        // total price.
        Homepage.setCart("Total: "+rs+" "+cart.getTotalPrice());
        cart.close();
        QuadaNiaApplication.getInstance().trackScreenView(SubCategoryFragment.class.getSimpleName());
        super.onResume();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        position = getArguments().getInt(ARG_POSITION);

        View rootView = inflater.inflate(R.layout.sub_category, container, false);

        subCatObjList = getArguments().getParcelableArrayList(SUB_CAT_LIST);

        // onResume runs the same emptiness test, so it uses whichever view, list or label, was set
        // up here.
        if(subCatObjList.size()>0) {

            mRecyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);

            mRecyclerView.setHasFixedSize(true);
            mLayoutManager = new LinearLayoutManager(getActivity());
            mRecyclerView.setLayoutManager(mLayoutManager);

            mAdapter = new SubCategoryAdapter(getActivity(), subCatObjList, this);
            mRecyclerView.setAdapter(mAdapter);
        }else {
            tv= (TextView) rootView.findViewById(R.id.tv_no_found);
            tv.setVisibility(View.VISIBLE);
        }
        return rootView;
    }

    @Override
    public void subCategoryItemDecrease(SubCategoriesObject subCategoriesObject) {
        SqliteCart cart = new SqliteCart(getActivity());
        cart.deleteValues(subCategoriesObject);


        // The total is read after the deletion, so the label shows the new amount.
        String rs = getResources().getString(R.string.Rs);
        Homepage.setCart("Total: "+rs+" "+cart.getTotalPrice());


        cart.close();
    }

    @Override
    public void subCategoryItemAdd(SubCategoriesObject subCategoriesObject) {

        Log.e("id",""+subCategoriesObject.id);
        Log.e("name",""+subCategoriesObject.name);
        Log.e("price",""+subCategoriesObject.price);

        SqliteCart cart = new SqliteCart(getActivity());
        // Only the cart changes here; the tapped row has already updated its own count.
        cart.addValues(subCategoriesObject);


        String rs = getResources().getString(R.string.Rs);
        Homepage.setCart("Total: "+rs+" "+cart.getTotalPrice());
        cart.close();



    }


}
