/*
 * Settings screen for the book view. It inflates the options preference XML, looks up each font,
 * layout, color, tap and fling setting by key, and registers itself on the default shared
 * preferences so it is told of each change. The Preference widgets store their values in those
 * same default preferences, so edits made on this screen come back through
 * onSharedPreferenceChanged.
 */
package com.qualazo.topreading.bookview;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;

import com.qualazo.shenghuoxiaoqiaomen.R;

public class Options extends PreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener {  
    
    private static final String TAG = Options.class.getName();  
    
    private Preference fontFamilyPref;  
    private Preference fontSizePref;  
    private Preference fontWeightPref;  
    private Preference lineHeightPref;  
    private Preference horizontalPaddingPref;  
    private Preference verticalPaddingPref;  
    private Preference scrollDurationPref;  
    
    private Preference dayFontColorPref;  
    private Preference dayBackgroundColorPref;  
    private Preference dayLinkColorPref;  
    private Preference dayHighlightColorPref;  
    
    private Preference nightFontColorPref;  
    private Preference nightBackgroundColorPref;  
    private Preference nightLinkColorPref;  
    private Preference nightHighlightColorPref;  
    
    private Preference leftTapPref;  
    private Preference rightTapPref;  
    private Preference topTapPref;  
    private Preference bottomTapPref;  
    
    private Preference leftFlingPref;  
    private Preference rightFlingPref;  
    private Preference upwardFlingPref;  
    private Preference downwardFlingPref;  
    
    private Preference textAlignmentPref;  
    
    @Override  
    public void onCreate(Bundle savedInstanceState) {  
        super.onCreate(savedInstanceState);  
        // Must run before any findPreference call, because those search the hierarchy this
        // inflates.
        addPreferencesFromResource(R.xml.options);  
        // findPreference returns null for a key missing from options.xml, so each key string here
        // must match an android:key there.
        fontFamilyPref = findPreference("font_family");  
        fontSizePref = findPreference("fontsize");  
        fontWeightPref = findPreference("font_weight");  
        lineHeightPref = findPreference("line_height");  
        horizontalPaddingPref = findPreference("hpadding_size");  
        verticalPaddingPref = findPreference("vpadding_size");  
        scrollDurationPref = findPreference("scroll_duration");  
        
        dayFontColorPref = findPreference("day_theme_font_color");  
        dayBackgroundColorPref = findPreference("day_theme_background_color");  
        dayLinkColorPref = findPreference("day_theme_link_color");  
        dayHighlightColorPref = findPreference("day_theme_highlight_color");  
        
        nightFontColorPref = findPreference("night_theme_font_color");  
        nightBackgroundColorPref = findPreference("night_theme_background_color");  
        nightLinkColorPref = findPreference("night_theme_link_color");  
        nightHighlightColorPref = findPreference("night_theme_highlight_color");  
        
        leftTapPref = findPreference("left_tap");  
        rightTapPref = findPreference("right_tap");  
        topTapPref = findPreference("top_tap");  
        bottomTapPref = findPreference("bottom_tap");  
        
        leftFlingPref = findPreference("left_fling");  
        rightFlingPref = findPreference("right_fling");  
        upwardFlingPref = findPreference("upward_fling");  
        downwardFlingPref = findPreference("downward_fling");  
        
        textAlignmentPref = findPreference("text_alignment");  
        
        getResources();  
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);  
        // SharedPreferences holds its listeners only weakly, so this registration lasts only while
        // this activity object stays reachable.
        prefs.registerOnSharedPreferenceChangeListener(this);  
    }  
    
    /**
     * Called on the main thread after a value is committed, with the key that changed, e.g.
     * fontsize after the font size is edited.
     */
    @Override  
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {  
        getResources();  
        key.equals("fontsize");  
    }  
}
