/*
 * Keeps the app-wide list data in the Application object and persists it to a private file using
 * Java serialization. The constructor builds the colour palette first and then the default lists,
 * which take their colours from it. loadData reads the saved lists or falls back to the defaults,
 * then picks the selected list from the isCurrentList flags; saveData writes listArray in a
 * background task. Activities read and change listArray directly and call saveData to persist
 * their edits.
 */
package com.valdera.randompicker;

import android.app.Application;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.google.firebase.crash.FirebaseCrash;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

public class GlobalVariables extends Application {

    /**
     * The lists the user works with. It is null until loadData runs, and activities check for null
     * to decide whether to load.
     */
    public ArrayList<ListObject> listArray;
    public ArrayList<ListObject> defaultLists;
    public ArrayList<PieColor> defaultColors;
    /**
     * Index into listArray of the list marked current; set by loadData and setCurrentList.
     */
    public int selectedList = 0;
    /**
     * Index of the list open in ItemsActivity, kept here so that activity can recover it in
     * onResume.
     */
    public int editingList;
    public static int PICK_LIST_RESULT = 1;
    public static int SHARE_APP_RESULT = 2;

    private static String FILENAME = "randompicker.data";

    /**
     * Colours come first because setupDefaultLists passes defaultColors to each addItem call; in
     * the other order it would be passed null.
     */
    public GlobalVariables() {
        setupDefaultColours();
        setupDefaultLists();
    }

    public void setupDefaultLists() {
        defaultLists = new ArrayList<>();

        ListObject l;

        l = new ListObject("What's for dinner?");
        l.addItem("Chicken", defaultColors);
        l.addItem("Mince", defaultColors);
        l.addItem("Steak", defaultColors);
        l.addItem("Salad", defaultColors);
        l.addItem("Pizza", defaultColors);
        l.addItem("Burgers", defaultColors);
        l.addItem("Chinese", defaultColors);
        defaultLists.add(l);

        l = new ListObject("Yes / No");
        // These two items get fixed colour pairs instead of colours taken from the palette by
        // addItem.
        l.addItem(new ItemObject("Yes", new PieColor(0xFF4CAF50, 0xFF66BB6A)));
        l.addItem(new ItemObject("No", new PieColor(0xFFF44336, 0xFFEF5350)));
        defaultLists.add(l);

        l = new ListObject("Who goes first?");
        l.addItem("James", defaultColors);
        l.addItem("Mike", defaultColors);
        l.addItem("Tracey", defaultColors);
        l.addItem("Billy", defaultColors);
        l.addItem("John", defaultColors);
        l.addItem("Michael", defaultColors);
        l.addItem("Dora", defaultColors);
        defaultLists.add(l);

        l = new ListObject("Chores");
        l.addItem("Clean kitchen", defaultColors);
        l.addItem("Takeout trash", defaultColors);
        l.addItem("Do washing", defaultColors);
        l.addItem("Clean bathroom", defaultColors);
        l.addItem("Clean rooms", defaultColors);
        l.addItem("Feed dogs", defaultColors);
        defaultLists.add(l);

        l = new ListObject("Drinking Game (Phone 1)");
        l.addItem("James", defaultColors);
        l.addItem("Mike", defaultColors);
        l.addItem("Tracey", defaultColors);
        l.addItem("Billy", defaultColors);
        l.addItem("John", defaultColors);
        l.addItem("Michael", defaultColors);
        l.addItem("Dora", defaultColors);
        defaultLists.add(l);

        l = new ListObject("Drinking Game (Phone 2)");
        l.addItem("1 x Sip", defaultColors);
        l.addItem("2 x Sip", defaultColors);
        l.addItem("Shout Arrriba!", defaultColors);
        l.addItem("Swap names left", defaultColors);
        l.addItem("Skip a turn", defaultColors);
        l.addItem("Nominate x 1", defaultColors);
        l.addItem("Nominate x 2", defaultColors);
        defaultLists.add(l);

    }

    private void setupDefaultColours() {
        ///////////////////////////////////////////////////////
        // 19 default colours
        ///////////////////////////////////////////////////////
        // *** FIRST VALUE IS PRIMARY COLOUR ***
        // *** SECOND VALUE IS ACCENT COLOUR ***
        ///////////////////////////////////////////////////////
        defaultColors = new ArrayList<>();

        // Each PieColor takes the primary colour first and the accent second; ColorAdapter draws
        // the accent value.
        defaultColors.add(new PieColor(0xFFF44336, 0xFFE57373));
        defaultColors.add(new PieColor(0xFFE91E63, 0xFFEC407A));
        defaultColors.add(new PieColor(0xFF9C27B0, 0xFFAB47BC));
        defaultColors.add(new PieColor(0xFF673AB7, 0xFF7E57C2));
        defaultColors.add(new PieColor(0xFF3F51B5, 0xFF5C6BC0));
        defaultColors.add(new PieColor(0xFF2196F3, 0xFF42A5F5));
        defaultColors.add(new PieColor(0xFF03A9F4, 0xFF29B6F6));
        defaultColors.add(new PieColor(0xFF00BCD4, 0xFF26C6DA));
        defaultColors.add(new PieColor(0xFF009688, 0xFF26A69A));
        defaultColors.add(new PieColor(0xFF4CAF50, 0xFF66BB6A));
        defaultColors.add(new PieColor(0xFF8BC34A, 0xFF9CCC65));
        defaultColors.add(new PieColor(0xFFCDDC39, 0xFFDCE775));
        defaultColors.add(new PieColor(0xFFFFEB3B, 0xFFFFF176));
        defaultColors.add(new PieColor(0xFFFFC107, 0xFFFFD54F));
        defaultColors.add(new PieColor(0xFFFF9800, 0xFFFFB74D));
        defaultColors.add(new PieColor(0xFFFF5722, 0xFFFF8A65));
        defaultColors.add(new PieColor(0xFF795548, 0xFFA1887F));
        defaultColors.add(new PieColor(0xFF9E9E9E, 0xFFE0E0E0));
        defaultColors.add(new PieColor(0xFF607D8B, 0xFF90A4AE));
    }

    /**
     * Scans the names returned by fileList and stops at the first match; returns false when the
     * app has no private files.
     */
    public boolean checkSettingsFileExists() {
        boolean exists = false;
        String[] files = fileList();
        int pos = 0;
        while (!exists && pos < files.length) {
            if (files[pos].equals(FILENAME)) {
                exists = true;
            }
            pos++;
        }
        return exists;
    }

    public void loadData() {
        if (checkSettingsFileExists()) {
            try {
                if (listArray == null) {
                    FirebaseCrash.log("Globals.loadData() listArray = null creating blank arraylist.");
                    listArray = new ArrayList<>(); // Create a blank ArrayList
                }
                FirebaseCrash.log("Attempting to load data from file: " + FILENAME + ".");
                try (FileInputStream fis = openFileInput(FILENAME);
                     ObjectInputStream is = new ObjectInputStream(fis)) {
                    // Replaces listArray with the deserialized object, so on success the blank
                    // list created above is discarded.
                    listArray = (ArrayList<ListObject>) is.readObject();
                }
                FirebaseCrash.log("Data loaded from file: " + FILENAME + ".");
                // A file that holds a null object is treated like a read failure. The defaults are
                // restored and saved, and the thrown exception sends control to the catch block,
                // which restores and saves them again and reports it.
                if (listArray == null) {
                    FirebaseCrash.log("Globals.loadData() listArray = null recreating the default lists.");
                    createDefaultLists();
                    saveData();
                    throw new Exception();
                }
            } catch (Exception ex) {
                FirebaseCrash.log("Globals.loadData() Exception loading data from disk.");
                FirebaseCrash.report(ex);
                // Any read failure, such as a corrupt stream or a class that can't be found, falls
                // back to the default lists and overwrites the file with them.
                createDefaultLists();
                saveData();
                ex.printStackTrace();
            }

            // Populate selected list (default = 0)
            int max = listArray.size();
            // Takes the first list flagged isCurrentList. If none is flagged, selectedList keeps
            // its previous value, which is 0 on a fresh start. Example: flags false, true, true
            // give selectedList 1.
            for (int i = 0; i < max; i++) {
                if (listArray.get(i).isCurrentList) {
                    selectedList = i;
                    break;
                }
            }

        } else {
            // On a first run selectedList is not recomputed, so it stays at 0.
            FirebaseCrash.log("Settings file not found. Creating new one.");
            // Create lists and listitems
            createDefaultLists();
            saveData();
        }
    }

    public void saveData() {
        // Returns at once; the write happens on a background thread and its result is not reported
        // to the caller.
        new SaveData().execute();
    }

    private void createDefaultLists() {
        // Assigns the same ArrayList object, so later edits to listArray also show up in
        // defaultLists.
        listArray = defaultLists;
    }

    public void updateCurrentSelection() {

    }

    /**
     * Marks only listId as current. Example: with four lists and listId 2, the flags become false,
     * false, true, false. If listArray is null, loadData runs instead and the requested selection
     * is not applied.
     */
    public void setCurrentList(int listId) {
        try {
            int max = listArray.size();

            for (int l = 0; l < max; l++) {
                listArray.get(l).isCurrentList = (l == listId);
            }
            selectedList = listId;
        } catch (NullPointerException e) {
            loadData();
        }
    }

    /**
     * DEBUGGING
     **/

    public void outputListArray() {
        Log.e("VALDERA", listArray.toString());
    }

    /**
     * Serializes listArray to the private file; opening it with MODE_PRIVATE replaces any earlier
     * contents.
     */
    private class SaveData extends AsyncTask<String, Void, Boolean> {
        @Override
        protected Boolean doInBackground(String... params) {
            if (saveData()) {
                return true;
            } else {
                return false;
            }
        }

        protected void onPostExecute(Boolean fromDoInBackground) {
        }

        public boolean saveData() {
            boolean success = false;
            try {
                // Any exception, such as an object in the lists that cannot be serialized, leaves
                // success false and is not logged.
                FileOutputStream fos = openFileOutput(FILENAME, Context.MODE_PRIVATE);
                ObjectOutputStream os = new ObjectOutputStream(fos);
                os.writeObject(listArray);
                os.close();
                fos.close();
                success = true;
            } catch (Exception ex) {
            }

            return success;
        }
    }

}
