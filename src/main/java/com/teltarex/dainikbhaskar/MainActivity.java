/*
 * Main news screen: a drawer selection goes through displayView, which maps it to a title string
 * and a feed URL, and then to prepareListView, which clears the shown list, sets the header and,
 * when a network is up, starts DownloadXML. The task fetches and parses the feed off the UI thread
 * and keeps only items with a non-empty description. Each kept item becomes a ListViewItem holding
 * the heading, date, text without img tags and a list of image URLs. onPostExecute then replaces
 * listveiw_data and binds a new ListViewAdapter. The refresh menu, the font dialog and the row
 * click listener all work on the shared listveiw_data and adapter fields.
 */
package com.teltarex.dainikbhaskar;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.gson.Gson;
import com.teltarex.dainikbhaskar.Interface.FavouriteListener;
import com.teltarex.dainikbhaskar.adapter.ListViewAdapter;
import com.teltarex.dainikbhaskar.fragment.FragmentDrawer;
import com.teltarex.dainikbhaskar.model.ListViewItem;
import com.teltarex.dainikbhaskar.utils.AndyUtils;
import com.teltarex.dainikbhaskar.utils.PreferenceHelper;
import com.teltarex.dainikbhaskar.utils.XMLParser;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.w3c.dom.CharacterData;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class MainActivity extends AppCompatActivity implements FragmentDrawer.FragmentDrawerListener, FavouriteListener {

    /**
     * Holds ListViewItem objects. DownloadXML.onPostExecute swaps in a new list rather than
     * filling this one.
     */
    ArrayList listveiw_data;
    ListView listview;
    Toolbar toolbar;
    public DrawerLayout drawerLayout;
    public FragmentDrawer drawerFragment;
    /**
     * Stays null until a download returns at least one item. Whenever listveiw_data is non-empty
     * an adapter has been built for it, which prepareListView relies on before calling
     * notifyDataSetChanged.
     */
    ListViewAdapter adapter;
    TextView header;
    PreferenceHelper preferenceHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        preferenceHelper=new PreferenceHelper(this);
        // The first start stores the default size, 2. Later starts keep the size picked in the
        // settings dialog.
        preferenceHelper.putFont_size(preferenceHelper.getFont_size());
        toolbar = findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        // Connectivity is checked once here. The dialog's only button finishes the activity, so
        // the app cannot be used offline from a cold start.
        boolean isInternetPresent = isNetworkConnected();
        if (!isInternetPresent) {
            // Internet Connection is not present
            showAlertDialog(MainActivity.this, "No Internet Connection",
                    "You don't have internet connection.Start Connection and Come Back", false);
        }
        header= toolbar.findViewById(R.id.header);
        header.setText("Welcome");
        AdView mAdView = findViewById(R.id.adView1);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        ImageButton favourites = toolbar.findViewById(R.id.btn_favourites);
        favourites.setVisibility(View.VISIBLE);
        favourites.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The favourites screen opens only when at least one item is saved. A null or
                // empty stored list shows a toast instead.
                if(preferenceHelper.getFavorites(MainActivity.this)!=null &&preferenceHelper.getFavorites(MainActivity.this).size()>=1){
                    Intent i = new Intent(MainActivity.this, Favourites.class);
                    startActivity(i);
                }
                else{
                    AndyUtils.showToast("Favourite List is Empty !",MainActivity.this);
                }
            }
        });
        listview = findViewById(R.id.listview);
        listveiw_data = new ArrayList<ListViewItem>();
        drawerLayout = findViewById(R.id.DrawerLayout);
        drawerFragment = (FragmentDrawer) getSupportFragmentManager().findFragmentById(R.id.fragment_navigation_drawer);
        drawerFragment.setUp(R.id.fragment_navigation_drawer, drawerLayout, toolbar);
        drawerFragment.setDrawerListener(this);
        // getActivity() on the drawer fragment is this activity, so the share and settings buttons
        // are found in the same view tree as the drawer.
        Button share_bottom = drawerFragment.getActivity().findViewById(R.id.share_bottom);
        share_bottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The drawer is shut before the share chooser opens, so it is not left open behind
                // it.
                if (drawerLayout.isDrawerOpen(findViewById(R.id.fragment_navigation_drawer))) {
                    drawerLayout.closeDrawer(findViewById(R.id.fragment_navigation_drawer));
                }
                shareApp();
            }
        });
        Button setting = drawerFragment.getActivity().findViewById(R.id.setting);
        setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (drawerLayout.isDrawerOpen(findViewById(R.id.fragment_navigation_drawer))) {
                    drawerLayout.closeDrawer(findViewById(R.id.fragment_navigation_drawer));
                }
                final Dialog mDialog = new Dialog(MainActivity.this,android.R.style.Theme_Translucent_NoTitleBar);
                mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                mDialog.getWindow().setBackgroundDrawableResource(R.color.black_transparent);
                mDialog.setContentView(R.layout.font_setting);
                mDialog.setCancelable(true);
                RadioGroup fontGroup = mDialog.findViewById(R.id.font_group);

                    // Preselects the radio button for the stored size, 0 to 4 from extra small to
                    // extra large. Any other stored value shows Default checked.
                    switch (preferenceHelper.getFont_size()) {
                        case 0:
                            fontGroup.check(R.id.radioButtonExtraSmall);
                            break;
                        case 1:
                            fontGroup.check(R.id.radioButtonSmall);
                            break;
                        case 2:
                            fontGroup.check(R.id.radioButtonDefault);
                            break;
                        case 3:
                            fontGroup.check(R.id.radioButtonLarge);
                            break;
                        case 4:
                            fontGroup.check(R.id.radioButtonExtraLarge);
                            break;
                        default:
                            fontGroup.check(R.id.radioButtonDefault);
                            break;
                    }
                fontGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    public void onCheckedChanged(RadioGroup rGroup, int checkedId) {
                        // Each pick is saved at once, not on Apply. Cancelling the dialog with
                        // back still keeps the last size picked.
                        switch (checkedId) {
                            case R.id.radioButtonExtraSmall:
                                preferenceHelper.putFont_size(0);
                                break;
                            case R.id.radioButtonSmall:
                                preferenceHelper.putFont_size(1);
                                break;
                            case R.id.radioButtonDefault:
                                preferenceHelper.putFont_size(2);
                                break;
                            case R.id.radioButtonLarge:
                                preferenceHelper.putFont_size(3);
                                break;
                            case R.id.radioButtonExtraLarge:
                                preferenceHelper.putFont_size(4);
                                break;
                            default:
                                preferenceHelper.putFont_size(2);
                                break;
                        }
                    }
                });
                Button applyButton = mDialog.findViewById(R.id.apply);
                applyButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mDialog.dismiss();
                        // Apply only builds a fresh adapter over the items already held, so every
                        // row is created again. With an empty list nothing is rebound.
                        if (listveiw_data.size() > 0) {
                            adapter = null;
                            adapter = new ListViewAdapter(MainActivity.this, listveiw_data, MainActivity.this);
                            listview.setAdapter(adapter);
                        }
                    }
                });
                mDialog.show();
            }
        });
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> a, View v, int position, long id) {
                // position comes from the ListView and indexes the same list the adapter shows.
                // The item travels to SingleItemView as a JSON string under "intentData".
                ListViewItem itemdata = (ListViewItem)listveiw_data.get(position);
                Intent singleItem=new Intent(MainActivity.this,SingleItemView.class);
                Gson gson = new Gson();
                String intentData =gson.toJson(itemdata);
                singleItem.putExtra("intentData",intentData);
                singleItem.putExtra("from","main");
                startActivity(singleItem);

            }
        });
        // Position 0 loads the first feed as soon as the screen is created.
        displayView(0);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.more_app:
                Intent i = new Intent(Intent.ACTION_VIEW);
                // Opens a store search through the market: scheme.
                i.setData(Uri.parse("market://search?q=pub:Sample+Apps"));
                startActivity(i);
                return true;
            case R.id.refresh:
                // Refresh does not download again. It only rebinds a new adapter to the items from
                // the last download, or shows a toast when there are none.
                if (listveiw_data.size() > 0) {
                    adapter = null;
                    adapter = new ListViewAdapter(MainActivity.this, listveiw_data, MainActivity.this);
                    listview.setAdapter(adapter);
                }
                else{
                    AndyUtils.showToast("No Data Found",this);
                }
                return true;
        }
        // Menu items other than these two go to the default handling.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDrawerItemSelected(View view, int position) {
        displayView(position);

    }

    /**
     * Each drawer position from 0 to 27 picks a title resource a0 to a27 and the matching feed
     * URL. Any other position falls through the switch and leaves the current list and header as
     * they are.
     */
    private void displayView(int position) {
        switch (position) {
            case 0:
                prepareListView(getString(R.string.a0),"http://www.bhaskar.com/rss-feed/2338/");
                break;
            case 1:
                prepareListView(getString(R.string.a1),"http://www.bhaskar.com/rss-feed/2322/");
                break;
            case 2:
                prepareListView(getString(R.string.a2),"http://www.bhaskar.com/rss-feed/2318/");
                break;
            case 3:
                prepareListView(getString(R.string.a3),"http://www.bhaskar.com/rss-feed/3322/");
                break;
            case 4:
                prepareListView(getString(R.string.a4),"http://www.bhaskar.com/rss-feed/3998/");
                break;
            case 5:
                prepareListView(getString(R.string.a5),"http://www.bhaskar.com/rss-feed/1057/");
                break;
            case 6:
                prepareListView(getString(R.string.a6),"http://www.bhaskar.com/rss-feed/3682/");
                break;
            case 7:
                prepareListView(getString(R.string.a7),"http://www.bhaskar.com/rss-feed/1739/");
                break;
            case 8:
                prepareListView(getString(R.string.a8),"http://www.bhaskar.com/rss-feed/1740/");
                break;
            case 9:
                prepareListView(getString(R.string.a9),"http://www.bhaskar.com/rss-feed/1741/");
                break;
            case 10:
                prepareListView(getString(R.string.a10),"http://www.bhaskar.com/rss-feed/1744/");
                break;
            case 11:
                prepareListView(getString(R.string.a11),"http://www.bhaskar.com/rss-feed/1743/");
                break;
            case 12:
                prepareListView(getString(R.string.a12),"http://www.bhaskar.com/rss-feed/1742/");
                break;
            case 13:
                prepareListView(getString(R.string.a13),"http://www.bhaskar.com/rss-feed/2089/");
                break;
            case 14:
                prepareListView(getString(R.string.a14),"http://www.bhaskar.com/rss-feed/2052/");
                break;
            case 15:
                prepareListView(getString(R.string.a15),"http://www.bhaskar.com/rss-feed/3679/");
                break;
            case 16:
                prepareListView(getString(R.string.a16),"http://www.bhaskar.com/rss-feed/2313/");
                break;
            case 17:
                prepareListView(getString(R.string.a17),"http://www.bhaskar.com/rss-feed/4587/");
                break;
            case 18:
                prepareListView(getString(R.string.a18),"http://www.bhaskar.com/rss-feed/5707/");
                break;
            case 19:
                prepareListView(getString(R.string.a19),"http://www.bhaskar.com/rss-feed/521/");
                break;
            case 20:
                prepareListView(getString(R.string.a20),"http://www.bhaskar.com/rss-feed/1711/");
                break;
            case 21:
                prepareListView(getString(R.string.a21),"http://www.bhaskar.com/rss-feed/1700/");
                break;
            case 22:
                prepareListView(getString(R.string.a22),"http://www.bhaskar.com/rss-feed/1711/");
                break;
            case 23:
                prepareListView(getString(R.string.a23),"http://www.bhaskar.com/rss-feed/1719/");
                break;
            case 24:
                prepareListView(getString(R.string.a24),"http://www.bhaskar.com/rss-feed/4845/");
                break;
            case 25:
                prepareListView(getString(R.string.a25),"http://www.bhaskar.com/rss-feed/1728/");
                break;
            case 26:
                prepareListView(getString(R.string.a26),"http://www.bhaskar.com/rss-feed/1701/");
                break;
            case 27:
                prepareListView(getString(R.string.a27),"http://www.bhaskar.com/rss-feed/1710/");
                break;

        }
    }

    private void prepareListView(String title,String URL) {
        // The previous feed's items are cleared, and their rows with them, before the new download
        // replaces the list. Without a network the list stays empty and only the header changes.
        if (listveiw_data.size() > 0) {
            listveiw_data.clear();
            adapter.notifyDataSetChanged();
        }
        header.setText(title);
        if (isNetworkConnected()) {
            // The URL reaches doInBackground as urls[0]. Each call creates a new task, because an
            // AsyncTask instance can run only once.
            new DownloadXML().execute(URL);
        } else {
            AndyUtils.showOkDialog("Network Error", "You don't have internet connection.Start Connection and Come Back",MainActivity.this);
        }

    }
    @Override
    public void onFavouriteRemoveClick(int position) {

    }

    /**
     * Row taps on this screen go through the ListView listener set in onCreate, not through this
     * callback.
     */
    @Override
    public void onItemClick(int position) {

    }

    /**
     * Returns true only when an active network exists and reports itself connected. No active
     * network, as in airplane mode, gives false.
     */
    private boolean isNetworkConnected() {
        ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        return (networkInfo != null && networkInfo.isConnected());
    }

    /**
     * Shares plain text that names the app and builds a store link from this package's name. The
     * chooser lets the user pick the receiving app.
     */
    private void shareApp() {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT,
                "I am using " + getString(R.string.app_name) + " App ! Why don't you try it out...\nInstall "
                        + getString(R.string.app_name) + " now !\nhttps://play.google.com/store/apps/details?id="
                        + getPackageName());
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name) + " App !");
        sendIntent.setType("text/plain");
        startActivity(Intent.createChooser(sendIntent, getString(R.string.nav_item_share)));
    }

    /**
     * The dialog cannot be cancelled, so its OK button, which closes the activity, is the only way
     * out.
     */
    public void showAlertDialog(Context context, String title, String message, Boolean status) {
        AlertDialog alertDialog = new AlertDialog.Builder(context).create();
        alertDialog.setCancelable(false);
        alertDialog.setTitle(title);
        alertDialog.setMessage(message);
        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        alertDialog.show();
    }

    /**
     * onPreExecute shows the progress dialog. doInBackground fills the task's own items off the UI
     * thread. onPostExecute makes them listveiw_data, binds the adapter and removes the progress
     * dialog on the UI thread.
     */
    public class DownloadXML extends AsyncTask<String, Void, Void> {

        /**
         * Filled on the worker thread and handed over whole in onPostExecute. Each task instance
         * starts with its own empty list.
         */
        ArrayList<ListViewItem> items = new ArrayList<ListViewItem>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            AndyUtils.showCustomProgressDialog(MainActivity.this, "Loading...", false);
        }

        @Override
        protected Void doInBackground(String... urls) {
            XMLParser parser = new XMLParser();
            // Any exception thrown inside the try below is caught, and the items parsed before it
            // are still handed to onPostExecute.
            String xml = parser.getXmlFromUrl(urls[0]);
            Document doc = parser.getDomElement(xml);
            try {
                NodeList nl = doc.getElementsByTagName("item");
                for (int i = 0; i < nl.getLength(); i++) {
                    // A fresh image list for each item keeps one story's image URLs out of the
                    // next.
                    ArrayList<String> imageList = new ArrayList<String>();
                    Element e = (Element) nl.item(i);
                    NodeList title = e.getElementsByTagName("title");
                    NodeList pubdate = e.getElementsByTagName("pubDate");
                    NodeList description = e.getElementsByTagName("description");
                    // If an item lacks description, title or pubDate, item(0) is null, which reads
                    // as an empty string below.
                    Element descriptionElement = (Element) description.item(0);
                    Element titleElement = (Element) title.item(0);
                    Element dateElement = (Element) pubdate.item(0);
                    String temp_description = this.getCharacterDataFromElement(descriptionElement);
                    String temp_title = this.getCharacterDataFromElement(titleElement);
                    String temp_date = this.getCharacterDataFromElement(dateElement);
                    String data = temp_description;
                    Log.d("DATA", data);
                    // Items whose description is empty are skipped entirely, even when they have a
                    // title and date.
                    if (!data.equals("")) {
                        // Matches a whole img tag and captures its src value, quoted with either '
                        // or ", as group 1. For `<img src='a.jpg' />Story`, group() is the whole
                        // tag and group(1) is a.jpg.
                        final String patternStr = "<img[^>]+src\\s*=\\s*['\"]([^'\"]+)['\"][^>]*>";
                        Pattern pattern = Pattern.compile(patternStr);
                        Matcher matcher_new = pattern.matcher(data);
                        // Each matched tag is replaced by a space across the text. Trimming then
                        // turns " Story" from the example above into "Story".
                        while (matcher_new.find()) {
                            data = data.replace(matcher_new.group(), " ");
                        }
                        data = data.trim();
                        // Image URLs are taken from temp_description, which keeps the img tags that
                        // data has lost. Other HTML tags stay in the news text.
                        Matcher matcher = pattern.matcher(temp_description);
                        while (matcher.find()) {
                            Log.i("img url: ", matcher.group(1) + "");
                            imageList.add(matcher.group(1));
                        }
                        ListViewItem item = new ListViewItem();
                        item.setHeading(temp_title);
                        item.setNews_data(data);
                        item.setDate(temp_date);
                        item.setImageList(imageList);
                        items.add(item);
                    }
                }

            } catch (Exception e) {
                Log.e("Error", e.getMessage());
                e.printStackTrace();
            }
            // Results go through the items field, so nothing is returned.
            return null;
        }

        private String getCharacterDataFromElement(Element e) {
            // A missing element gives a null child, which fails the instanceof check below and
            // yields an empty string.
            Node child = e == null ? null : e.getFirstChild();
            String data;
            // Only the first child is read. Text and CDATA nodes are both CharacterData. An
            // element with no children, or one that starts with another element, yields an empty
            // string, and so does a missing element.
            if (child instanceof CharacterData) {
                CharacterData cd = (CharacterData) child;
                data = cd.getData();
            } else {
                data = "";
            }

            return data;
        }

        @Override
        protected void onPostExecute(Void args) {
            // The list reference is swapped, not refilled. Any earlier adapter still points at the
            // old list, which prepareListView has already cleared.
            listveiw_data = items;
            if (listveiw_data.size() > 0) {
                adapter = null;
                adapter = new ListViewAdapter(MainActivity.this, listveiw_data, MainActivity.this);
                    listview.setAdapter(adapter);
                }
             else {
                AndyUtils.showToast("No Data Found",MainActivity.this);
            }
            // The progress dialog from onPreExecute is removed whether or not any items were
            // found.
            AndyUtils.removeCustomProgressDialog();
        }

    }
}
