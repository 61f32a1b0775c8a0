/*
 * Holds the shared defaults and lookup tables for the banner editor: default hex colors and
 * numeric settings for leaves, text and patterns; maps from control view ids to the enum naming
 * what that control edits; and a map from font display names to font resources. The static blocks
 * fill each map once, when the class loads, so lookups work from the first access onward. Callers
 * read a map with a view id or font name, and get null for any key that was never registered. A
 * sample product serialized as JSON and the editor's variable and display-mode enums complete the
 * set.
 */
package com.zenrovia.partybanners;

import com.zenrovia.partybanners.models.Leaf;

import java.util.HashMap;
import java.util.Map;

public class Constants {

    /**
     * Colors are kept as '#' plus six hex digits, the same form the JSON in PRODUCT_1 uses for its
     * hexColor fields.
     */
    public static final String DEFAULT_LEAF_COLOR = "#02a0fc";

    public static final int DEFAULT_TEXT_POSITION_Y = 50;
    public static final int DEFAULT_TEXT_ANGLE = 30;
    public static final String DEFAULT_TEXT_BACKGROUND = "#ffffff";
    public static final String DEFAULT_TEXT_COLOR = "#02a0fc";
    public static final int DEFAULT_TEXT_SIZE = 0;

    /**
     * These pattern defaults match the pattern object in PRODUCT_1 field for field: angle 30,
     * color #ffffff, position 0,0, size 10 and spacing 30, which the constant calls GAP.
     */
    public static final int DEFAULT_PATTERN_POSITION_X = 0;
    public static final int DEFAULT_PATTERN_POSITION_Y = 0;
    public static final int DEFAULT_PATTERN_ANGLE = 30;
    public static final String DEFAULT_PATTERN_COLOR = "#ffffff";
    public static final int DEFAULT_PATTERN_SIZE = 10;
    public static final int DEFAULT_PATTERN_GAP = 30;

    /**
     * Keys are seek bar view ids, so a change handler can look up which pattern property a bar
     * drives; COLOR has no entry because no seek bar is registered for it.
     */
    public static final Map<Integer, PatternVariable> PATTERN_VARIABLE_MAP = new HashMap<>();
    static {
        PATTERN_VARIABLE_MAP.put(R.id.seekBarPatternSize, PatternVariable.SIZE);
        PATTERN_VARIABLE_MAP.put(R.id.seekBarPatternGap, PatternVariable.GAP);
        PATTERN_VARIABLE_MAP.put(R.id.seekBarPatternRotation, PatternVariable.ANGLE);
        PATTERN_VARIABLE_MAP.put(R.id.seekBarPatternPositionX, PatternVariable.POSITION_X);
        PATTERN_VARIABLE_MAP.put(R.id.seekBarPatternPositionY, PatternVariable.POSITION_Y);
    }

    /**
     * Only the four numeric text properties are reachable from a seek bar; the color and
     * background entries of TextVariable have no key here and come back as null.
     */
    public static final Map<Integer, TextVariable> TEXT_VARIABLE_MAP = new HashMap<>();
    static {
        TEXT_VARIABLE_MAP.put(R.id.seekBarTextSize, TextVariable.SIZE);
        TEXT_VARIABLE_MAP.put(R.id.seekBarTextRotation, TextVariable.ANGLE);
        TEXT_VARIABLE_MAP.put(R.id.seekBarTextPositionX, TextVariable.POSITION_X);
        TEXT_VARIABLE_MAP.put(R.id.seekBarTextPositionY, TextVariable.POSITION_Y);
    }

    /**
     * Maps each shape image view to its leaf type; the constant is spelled BIRK_BEAK, and
     * PRODUCT_1 writes its type with that same spelling.
     */
    public static final Map<Integer, Leaf.Type> LEAF_TYPE_MAP = new HashMap<>();
    static {
        LEAF_TYPE_MAP.put(R.id.ivBirdBeak, Leaf.Type.BIRK_BEAK);
        LEAF_TYPE_MAP.put(R.id.ivSpearHead, Leaf.Type.SPEAR_HEAD);
        LEAF_TYPE_MAP.put(R.id.ivTriangle, Leaf.Type.TRIANGLE);
        LEAF_TYPE_MAP.put(R.id.ivRectangle, Leaf.Type.RECTANGLE);
    }

    /**
     * Values are R.font resource ids. A HashMap keeps no order, so iterating it will not follow
     * this listing, and reusing a display name would replace the earlier font.
     */
    public static final Map<String, Integer> FONT_NAME_TO_RESOURCE_ID = new HashMap<>();
    static {
        FONT_NAME_TO_RESOURCE_ID.put("Animal Paw", R.font.animal_paw);
        FONT_NAME_TO_RESOURCE_ID.put("Assassin", R.font.assassin);
        FONT_NAME_TO_RESOURCE_ID.put("Barika", R.font.barika);
        FONT_NAME_TO_RESOURCE_ID.put("Be Wild", R.font.be_wild);
        FONT_NAME_TO_RESOURCE_ID.put("Betterflies", R.font.betterflies);
        FONT_NAME_TO_RESOURCE_ID.put("Burning", R.font.burning);
        FONT_NAME_TO_RESOURCE_ID.put("Cardanaya", R.font.cardanaya);
        FONT_NAME_TO_RESOURCE_ID.put("Chozy Mermaid", R.font.chozy_mermaid);
        FONT_NAME_TO_RESOURCE_ID.put("Corrupted File", R.font.corrupted_file);
        FONT_NAME_TO_RESOURCE_ID.put("Fire 1", R.font.fire_1);
        FONT_NAME_TO_RESOURCE_ID.put("Flame On", R.font.flame_on);
        FONT_NAME_TO_RESOURCE_ID.put("Flamer", R.font.flamer);
        FONT_NAME_TO_RESOURCE_ID.put("Formula", R.font.formula);
        // Display names need not match the resource name, as here where "Frozen" points to the
        // frozito font.
        FONT_NAME_TO_RESOURCE_ID.put("Frozen", R.font.frozito);
        FONT_NAME_TO_RESOURCE_ID.put("Frozen 2", R.font.frozen_2);
        FONT_NAME_TO_RESOURCE_ID.put("Ice Cap", R.font.ice_cap);
        FONT_NAME_TO_RESOURCE_ID.put("Lova Bear", R.font.lova_bear);
        FONT_NAME_TO_RESOURCE_ID.put("Malphyno", R.font.malphyno);
        FONT_NAME_TO_RESOURCE_ID.put("Meows", R.font.meows);
        FONT_NAME_TO_RESOURCE_ID.put("Montblanc", R.font.montblanc);
        FONT_NAME_TO_RESOURCE_ID.put("Montblanc Light", R.font.montblanc_light);
        FONT_NAME_TO_RESOURCE_ID.put("Reison", R.font.reison);
        FONT_NAME_TO_RESOURCE_ID.put("Polar Vortex", R.font.polarvortex);
        FONT_NAME_TO_RESOURCE_ID.put("Pokemon Hollow", R.font.pokemon_hollow);
        FONT_NAME_TO_RESOURCE_ID.put("Pokemon Solid", R.font.pokemon_solid);
        FONT_NAME_TO_RESOURCE_ID.put("Resquro Halloween", R.font.resquro_halloween);
        FONT_NAME_TO_RESOURCE_ID.put("Retro Computer", R.font.retro_computer);
        FONT_NAME_TO_RESOURCE_ID.put("Roboto", R.font.roboto);
        FONT_NAME_TO_RESOURCE_ID.put("Rose Hips", R.font.rose_hips);
        FONT_NAME_TO_RESOURCE_ID.put("Snow 1", R.font.snow1);
        FONT_NAME_TO_RESOURCE_ID.put("Snow Flake", R.font.snowflake);
        FONT_NAME_TO_RESOURCE_ID.put("Speed", R.font.speed);
        FONT_NAME_TO_RESOURCE_ID.put("Tambora", R.font.tambora);
        FONT_NAME_TO_RESOURCE_ID.put("Toaztie Roaster", R.font.toaztie_roaster);
        FONT_NAME_TO_RESOURCE_ID.put("Ultraquick", R.font.ultraquick);
        FONT_NAME_TO_RESOURCE_ID.put("Wacaban", R.font.wacaban);
        FONT_NAME_TO_RESOURCE_ID.put("Water Splash", R.font.water_splash);
        FONT_NAME_TO_RESOURCE_ID.put("Winter Ice", R.font.winter_ice);
    }

    /**
     * Unlike the other constants this field is not final, so any code can replace it. Its text
     * object carries only positionY and size among the numeric settings, with no angle or
     * positionX.
     */
    public static String PRODUCT_1 = "{\"hexColor\":\"#000000\",\"pattern\":{\"angle\":30,\"hexColor\":\"#ffffff\",\"patternType\":\"NONE\",\"positionX\":0,\"positionY\":0,\"size\":10,\"spacing\":30},\"text\":{\"hexBackgroundColor\":\"#D4AF37\",\"backgroundShape\":\"NONE\",\"hexColor\":\"#D4AF37\",\"leafChar\":\"A\",\"positionY\":0,\"size\":0},\"type\":\"BIRK_BEAK\"}";

    /**
     * Only one leaf property, the border color, is named.
     */
    public enum LeafVariable {
        BORDER_COLOR,
    }

    /**
     * The first four constants are the seek-bar-driven ones registered in TEXT_VARIABLE_MAP.
     */
    public enum TextVariable {
        SIZE,
        ANGLE,
        POSITION_X,
        POSITION_Y,
        TEXT_BACKGROUND_COLOR,
        TEXT_BACKGROUND_STROKE_COLOR,
        TEXT_COLOR,
        TEXT_BORDER_COLOR,
        TEXT_BACKGROUND_ENABLED
    }

    public enum PatternVariable {
        GAP,
        SIZE,
        ANGLE,
        POSITION_X,
        POSITION_Y,
        COLOR,
    }

    public enum DisplayMode {
        HOME,
        MY_PURCHASES,
        RECENTLY_EXPLORED,
        MY_CREATIONS,
    }

}
