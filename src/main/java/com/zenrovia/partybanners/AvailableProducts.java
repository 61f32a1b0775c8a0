/*
 * Builds the app's fixed catalogue of banner products entirely in code. Each productN factory
 * fills a Banner with Leaf objects (leaf colour, text styling, an optional dot pattern and layered
 * Image entries). Themed factories also add a second set of leaves through addSpecialLeave. The
 * factory then wraps the banner in a Product with id, name, status and an image location. A static
 * initializer runs factories 1 to 20 once, at class load, and stores them in PRODUCT_ID_MAP;
 * availableProducts builds its own list holding only product25. Each factory call creates new
 * objects, so a caller of a factory never gets the instances held in the map.
 */
package com.zenrovia.partybanners;

import android.graphics.Color;

import com.zenrovia.partybanners.models.Banner;
import com.zenrovia.partybanners.models.Image;
import com.zenrovia.partybanners.models.Leaf;
import com.zenrovia.partybanners.models.Pattern;
import com.zenrovia.partybanners.models.Product;
import com.zenrovia.partybanners.models.Text;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds only static state and static factories; nothing here needs an instance.
 */
public class AvailableProducts {

  /**
   * Lookup table from product id string to a prebuilt Product, filled once by the static block
   * below. Each key is typed separately from the id that its factory sets with setId, so the two
   * must be changed together. The map holds ids "1" to "20" only.
   */
  public static final Map<String, Product> PRODUCT_ID_MAP = new HashMap<String, Product>();

  static {
    // Runs when the class is first loaded. Each factory calls Color.parseColor, which throws
    // IllegalArgumentException on a malformed colour string, so one bad literal in any of these
    // twenty factories makes class initialization fail and the whole class unusable. A repeated
    // key would silently replace the earlier product, because HashMap.put overwrites.
    PRODUCT_ID_MAP.put("1", product1());
    PRODUCT_ID_MAP.put("2", product2());
    PRODUCT_ID_MAP.put("3", product3());
    PRODUCT_ID_MAP.put("4", product4());
    PRODUCT_ID_MAP.put("5", product5());
    PRODUCT_ID_MAP.put("6", product6());
    PRODUCT_ID_MAP.put("7", product7());
    PRODUCT_ID_MAP.put("8", product8());
    PRODUCT_ID_MAP.put("9", product9());
    PRODUCT_ID_MAP.put("10", product10());
    PRODUCT_ID_MAP.put("11", product11());
    PRODUCT_ID_MAP.put("12", product12());
    PRODUCT_ID_MAP.put("13", product13());
    PRODUCT_ID_MAP.put("14", product14());
    PRODUCT_ID_MAP.put("15", product15());
    PRODUCT_ID_MAP.put("16", product16());
    PRODUCT_ID_MAP.put("17", product17());
    PRODUCT_ID_MAP.put("18", product18());
    PRODUCT_ID_MAP.put("19", product19());
    PRODUCT_ID_MAP.put("20", product20());
  }

  /**
   * Returns a new list on every call, so callers may modify it without touching shared state. Its
   * one product is built fresh here, with id "25", which is not a key of PRODUCT_ID_MAP, so it
   * cannot be looked up there by id.
   */
  public static List<Product> availableProducts() {
    List<Product> products = new ArrayList<>();

    products.add(product25());

    return products;
  }

  // colorful with white text
  public static Product product1() {
    // Twenty-two entries: nine on the first line and thirteen on the second. The second line
    // starts by repeating the first seven values.
    String [] colorArray = {"#cc0207","#ed9913","#d82c58","#95c864","#3393ea","#73b7c3","#6d0951", "#e47389", "#dd0000",
    "#f13d74","#feb227","#91d05f","#2aa3f2","#cc0207","#ed9913","#d82c58","#95c864","#3393ea","#73b7c3","#6d0951", "#e47389", "#dd0000"};

    List<Leaf> leaves = new ArrayList<>();
    Banner banner = new Banner();
    // The bound 22 is hard-coded rather than taken from colorArray.length. Shortening the array
    // throws ArrayIndexOutOfBoundsException, and lengthening it leaves the extra colours unused.
    for (int i = 0; i < 22; i++) {
      String color = colorArray[i];
      Leaf leaf = new Leaf();
      // Color.parseColor turns "#rrggbb" into an opaque ARGB int. The per-leaf text colour and the
      // empty text background are set on the Text object that the leaf already owns through
      // getText.
      leaf.setColor(Color.parseColor(color));
      leaf.getText().setColor(Color.parseColor("#ffffff"));
      leaf.getText().setBackgroundShape(Text.BackgroundShape.NONE);
      leaves.add(leaf);
    }
    banner.setLeaves(leaves);
    // The banner's text is set once on the Banner, separately from the per-leaf text styling set
    // above.
    banner.setText("HAPPY BIRTHDAY LUCY");
    Product product = new Product();
    product.setName("Colorful");
    product.setBanner(banner);
    // The only factory that sets a drawable resource id; the others leave it at Product's default.
    product.setDrawableResourceId(R.drawable.product_1);
    product.setId("1");
    product.setStatus("active");
    product.setProductImageUrl("gs://banner-assets.example/banner_products/1.png");
    return product;
  }

  // black and gold
  public static Product product2() {
    List<Leaf> leaves = new ArrayList<>();
    Banner banner = new Banner();
    // Fifty identical leaves, each with its own Leaf and Text objects.
    for (int i = 0; i < 50; i++) {
      Leaf leaf = new Leaf();
      leaf.setColor(Color.parseColor("#000000"));
      leaf.getText().setColor(Color.parseColor("#D4AF37"));
      leaf.getText().setBackgroundShape(Text.BackgroundShape.NONE);
      leaves.add(leaf);
    }
    banner.setLeaves(leaves);
    banner.setText("HAPPY BIRTHDAY LUCY");
    Product product = new Product();
    product.setName("Black and Gold");
    product.setBanner(banner);
    product.setId("2");
    product.setStatus("active");
    product.setProductImageUrl("gs://banner-assets.example/banner_products/2.png");
    return product;
  }

  // alternating blues with golden confetti
  public static Product product3() {
    List<Leaf> leaves = new ArrayList<>();
    Banner banner = new Banner();

    // One Image instance is created here and added to all 50 leaves. Changing its fields later
    // would change it on every leaf at once.
    Image confetti = new Image("gs://banner-assets.example/special_images/confetti/golden_confetti.png",
            Image.ALIGN.TOP_LEFT, Image.SCALE.X);

    for (int i = 0; i < 50; i++) {
      Leaf leaf = new Leaf();
      // Even indexes take the first colour and odd indexes the second: i = 0 gives "#91ebe9", i =
      // 1 gives "#57b3d0", i = 2 the first again.
      String color = (i % 2 == 0) ? "#91ebe9" : "#57b3d0";
      leaf.setColor(Color.parseColor(color));
      leaf.getText().setColor(Color.parseColor("#ffffff"));
      leaf.getText().setBackgroundShape(Text.BackgroundShape.NONE);
      leaf.addImage(confetti);
      leaves.add(leaf);
    }

    banner.setLeaves(leaves);
    banner.setText("HAPPY BIRTHDAY JOHN");
    Product product = new Product();
    product.setName("Blue");
    product.setBanner(banner);
    product.setId("3");
    product.setStatus("active");
    product.setProductImageUrl("gs://banner-assets.example/banner_products/3.png");
    return product;
  }

  // multiple colors with dots
  public static Product product4() {
    String [] colorArray = {"#fd43b0","#f52f30","#fb8d24","#fdb11f","#a9e869","#5fe761","#68e3bf","#15d5d5", "#00a0fb","#544af8","#8c01d4","#d31cea"};
    List<Leaf> leaves = new ArrayList<>();
    Banner banner = new Banner();
    // The loop bound matches the twelve colours above and must be kept equal to them.
    for (int i = 0; i < 12; i++) {
      String color = colorArray[i];
      Leaf leaf = new Leaf();
      leaf.setColor(Color.parseColor(color));
      // Text colour is the same as the leaf colour, so the text shows only against the white
      // circle background set below.
      leaf.getText().setColor(Color.parseColor(color));
      // Dot pattern settings: white dots of size 5 at angle 30, on every leaf.
      leaf.getPattern().setPatternType(Pattern.Type.DOT);
      leaf.getPattern().setColor(Color.parseColor("#ffffff"));
      leaf.getPattern().setSize(5);
      leaf.getPattern().setAngle(30);
      leaf.getText().setBackgroundShape(Text.BackgroundShape.CIRCLE);
      leaf.getText().setBackgroundColor(Color.parseColor("#ffffff"));
      leaves.add(leaf);
    }
    banner.setLeaves(leaves);
    banner.setText("HAPPY BIRTHDAY LUCY");
    Product product = new Product();
    product.setName("Colorful");
    product.setBanner(banner);
    product.setId("4");
    product.setStatus("active");
    product.setProductImageUrl("gs://banner-assets.example/banner_products/4.png");
    return product;
  }

  // colorful with white
  public static Product product5() {
    String [] colorArray = {"#4c8ee2","#ef5a66","#fcb647","#38c27d"};
    List<Leaf> leaves = new ArrayList<>();
    Banner banner = new Banner();
    // Four leaves. Here the array colours go to the text, not the leaf; every leaf background is
    // white.
    for (int i = 0; i < 4; i++) {
      String color = colorArray[i];
      Leaf leaf = new Leaf();
      leaf.setColor(Color.parseColor("#ffffff"));
      leaf.getText().setColor(Color.parseColor(color));
      leaf.getText().setBackgroundShape(Text.BackgroundShape.NONE);
      leaves.add(leaf);
    }
    banner.setLeaves(leaves);
    banner.setText("HAPPY BIRTHDAY LUCY");
    Product product = new Product();
    product.setName("White background");
    product.setBanner(banner);
    product.setId("5");
    product.setStatus("active");
    product.setProductImageUrl("gs://banner-assets.example/banner_products/5.png");
    return product;
  }

  //dot on white and black
  public static Product product6() {
    // A single-element array read by index 0. The bare block below builds exactly one leaf.
    String [] colorArray = {"#ffffff"};
    List<Leaf> leaves = new ArrayList<>();
    Banner banner = new Banner();



    {
      String color = colorArray[0];
      Leaf leaf = new Leaf();
      leaf.setColor(Color.parseColor(color));
      // Text colour is the same as the leaf colour (white), so it relies on the black circle
      // background to be visible.
      leaf.getText().setColor(Color.parseColor(color));
      leaf.getPattern().setPatternType(Pattern.Type.DOT);
      leaf.getPattern().setColor(Color.parseColor("#000000"));
      leaf.getPattern().setSize(5);
      leaf.getPattern().setAngle(30);

      leaf.getText().setBackgroundShape(Text.BackgroundShape.CIRCLE);
      leaf.getText().setBackgroundColor(Color.parseColor("#000000"));

      leaves.add(leaf);
    }
    banner.setLeaves(leaves);
    banner.setText("HAPPY BIRTHDAY LUCY");
    Product product = new Product();
    product.setName("Black&White");
    product.setBanner(banner);
    product.setId("6");
    product.setStatus("active");
    product.setProductImageUrl("gs://banner-assets.example/banner_products/6.png");
    return product;
  }

  // coral and yellow
  public static Product product7() {
    List<Leaf> leaves = new ArrayList<>();
    Banner banner = new Banner();
    // Fifty identical leaves, one fill colour and one text colour.
    for (int i = 0; i < 50; i++) {
      Leaf leaf = new Leaf();
      leaf.setColor(Color.parseColor("#f4a7a0"));
      leaf.getText().setColor(Color.parseColor("#fedc1d"));
      leaf.getText().setBackgroundShape(Text.BackgroundShape.NONE);
      leaves.add(leaf);
    }
    banner.setLeaves(leaves);
    banner.setText("HAPPY BIRTHDAY LUCY");
    Product product = new Product();
    product.setName("Coral and Yellow");
    product.setBanner(banner);
    product.setId("7");
    product.setStatus("active");
    product.setProductImageUrl("gs://banner-assets.example/banner_products/7.png");
    return product;
  }


  // multiple colors without pattern
  public static Product product8() {
    // Thirteen colours, matched by the hard-coded loop bound below.
    String [] colorArray = {"#f56d86","#f27394","#f084a5","#ef8fb5","#e89ac2","#ce86ab","#c689af", "#b296c3",
            "#9c97c8","#95a2d8","#91b3e3","#87b5e7","#79b8ec"};
    List<Leaf> leaves = new ArrayList<>();
    Banner banner = new Banner();

    for (int i = 0; i < 13; i++) {
      String color = colorArray[i];
      Leaf leaf = new Leaf();
      leaf.setColor(Color.parseColor(color));
      leaf.getText().setColor(Color.parseColor("#ffffff"));
      // Pattern type NONE is set explicitly, so this style does not depend on what Pattern starts
      // with.
      leaf.getPattern().setPatternType(Pattern.Type.NONE);
      leaf.getText().setBackgroundShape(Text.BackgroundShape.NONE);
      leaves.add(leaf);
    }
    banner.setLeaves(leaves);
    banner.setText("HAPPY BIRTHDAY LUCY");
    Product product = new Product();
    product.setName("Colorful");
    product.setBanner(banner);
    product.setId("8");
    product.setStatus("active");
    product.setProductImageUrl("gs://banner-assets.example/banner_products/8.png");
    return product;
  }


  //two colors dots big
  public static Product product9() {
    // Sixteen entries that alternate between two values, so leaf colour alternates by index.
    String [] colorArray = {"#f5c7d2","#ffffff", "#f5c7d2","#ffffff", "#f5c7d2","#ffffff", "#f5c7d2","#ffffff", "#f5c7d2","#ffffff", "#f5c7d2","#ffffff", "#f5c7d2","#ffffff", "#f5c7d2","#ffffff"};
    List<Leaf> leaves = new ArrayList<>();
    Banner banner = new Banner();
    for (int i = 0; i < 16; i++) {
      String color = colorArray[i];
      Leaf leaf = new Leaf();
      leaf.setColor(Color.parseColor(color));
      leaf.getText().setColor(Color.parseColor("#f5c7d2"));
      // Unlike the colour setters, this one takes the hex string itself rather than a parsed int.
      leaf.getText().setBackgroundStrokeColor("#707377");
      leaf.getPattern().setPatternType(Pattern.Type.DOT);
      leaf.getPattern().setSpacing(10);
      // The dots contrast with the leaf. On a "#ffffff" leaf they are size 30 in "#f5c7d2"; on a
      // "#f5c7d2" leaf they are size 5 in white. For example i = 0 gives size 5 white dots, and i
      // = 1 gives size 30 coloured dots. Both comparisons use String.equals on the exact literal,
      // so any other spelling of white, such as "#FFFFFF", falls into the small-dot branch.
      leaf.getPattern().setSize(color.equals("#ffffff") ? 30 : 5);
      leaf.getPattern().setColor(Color.parseColor(color.equals("#ffffff") ? "#f5c7d2" : "#ffffff"));

      // A circle text background is set, but no background colour is set for it here.
      leaf.getText().setBackgroundShape(Text.BackgroundShape.CIRCLE);

      leaves.add(leaf);
    }

    banner.setLeaves(leaves);
    banner.setText("HAPPY BIRTHDAY LUCY");
    Product product = new Product();
    product.setName("Coral - White Alternate");
    product.setBanner(banner);
    product.setId("9");
    product.setStatus("active");
    product.setProductImageUrl("gs://banner-assets.example/banner_products/9.png");
    return product;
  }

  //dot on white and black
  public static Product product10() {
    // Same single-leaf construction as product6, plus a dot spacing of 12 and a different circle
    // background colour.
    String [] colorArray = {"#ffffff"};
    List<Leaf> leaves = new ArrayList<>();
    Banner banner = new Banner();



    {
      String color = colorArray[0];
      Leaf leaf = new Leaf();
      leaf.setColor(Color.parseColor(color));
      leaf.getText().setColor(Color.parseColor(color));
      leaf.getPattern().setPatternType(Pattern.Type.DOT);
      leaf.getPattern().setColor(Color.parseColor("#000000"));
      leaf.getPattern().setSize(5);
      leaf.getPattern().setSpacing(12);
      leaf.getPattern().setAngle(30);

      leaf.getText().setBackgroundShape(Text.BackgroundShape.CIRCLE);
      leaf.getText().setBackgroundColor(Color.parseColor("#f5c7d2"));

      leaves.add(leaf);
    }
    banner.setLeaves(leaves);
    banner.setText("HAPPY BIRTHDAY LUCY");
    Product product = new Product();
    product.setName("Black&White");
    product.setBanner(banner);
    product.setId("10");
    product.setStatus("active");
    product.setProductImageUrl("gs://banner-assets.example/banner_products/10.png");
    return product;
  }


  //dot on white and black
  public static Product product11() {
    // Identical to product10 except for the circle background colour passed to setBackgroundColor.
    String [] colorArray = {"#ffffff"};
    List<Leaf> leaves = new ArrayList<>();
    Banner banner = new Banner();



    {
      String color = colorArray[0];
      Leaf leaf = new Leaf();
      leaf.setColor(Color.parseColor(color));
      leaf.getText().setColor(Color.parseColor(color));
      leaf.getPattern().setPatternType(Pattern.Type.DOT);
      leaf.getPattern().setColor(Color.parseColor("#000000"));
      leaf.getPattern().setSize(5);
      leaf.getPattern().setSpacing(12);
      leaf.getPattern().setAngle(30);

      leaf.getText().setBackgroundShape(Text.BackgroundShape.CIRCLE);
      leaf.getText().setBackgroundColor(Color.parseColor("#9bd5ec"));

      leaves.add(leaf);
    }
    banner.setLeaves(leaves);
    banner.setText("HAPPY BIRTHDAY LUCY");
    Product product = new Product();
    product.setName("Black&White");
    product.setBanner(banner);
    product.setId("11");
    product.setStatus("active");
    product.setProductImageUrl("gs://banner-assets.example/banner_products/11.png");
    return product;
  }


  //POKEMON EVENT
  public static Product product25() {
    // The array holds the colour of the single regular leaf built in the block further down.
    String [] colorArray = {"#ffffff"};
    List<Leaf> leaves = new ArrayList<>();
    Banner banner = new Banner();



    String[] specialImageUrls = {"gs://banner-assets.example/special_images/pokemon/pokemon_1.png",
            "gs://banner-assets.example/special_images/pokemon/pokemon_2.png",
            "gs://banner-assets.example/special_images/pokemon/pokemon_8.png",
            "gs://banner-assets.example/special_images/pokemon/pokemon_4.png",
            "gs://banner-assets.example/special_images/pokemon/pokemon_5.png",
            "gs://banner-assets.example/special_images/pokemon/pokemon_6.png"
            };

    // Builds six special leaves, one per URL, each with one centred image scaled proportionally on
    // a white leaf. They go to the banner through addSpecialLeave, apart from the regular leaves
    // list passed to setLeaves. The loop bound 6 is hard-coded and must equal the array length.
    for(int i=0; i<6; i++) {
      String url = specialImageUrls[i];
      Leaf leaf = new Leaf();
      leaf.addImage(new Image(url, Image.ALIGN.X_Y_CENTER, Image.SCALE.PROPORTION));
      leaf.setColor(Color.parseColor("#ffffff"));
      // Border colour is passed as a hex string, not a parsed int.
      leaf.setBorderColor("#CC0000");
      banner.addSpecialLeave(leaf);
    }


    {
      // The one regular leaf: white fill, black text with a black text border, a font chosen by
      // name and text size 20.
      String color = colorArray[0];
      Leaf leaf = new Leaf();
      leaf.setColor(Color.parseColor(color));
      leaf.setBorderColor("#CC0000");

      leaf.getText().setColor(Color.parseColor("#000000"));

      leaf.getText().setBackgroundShape(Text.BackgroundShape.NONE);
      leaf.getText().setBorderColor("#000000");
      // The font is looked up by this name elsewhere; the string must match that registration
      // exactly.
      leaf.getText().setFont("Pokemon Hollow");
      leaf.getText().setSize(20);
      leaves.add(leaf);
    }

    banner.setLeaves(leaves);
    banner.setText("HAPPY BIRTHDAY LUCY");
    Product product = new Product();
    product.setName("Pokemon");
    product.setBanner(banner);
    // Sets id "25", the id of the product that availableProducts returns.
    product.setId("25");
    product.setStatus("active");
    product.setProductImageUrl("gs://banner-assets.example/banner_products/25.png");
    return product;
  }


  //FROZEN EVENT
  public static Product product12() {
    String [] colorArray = {"#af22be"};
    List<Leaf> leaves = new ArrayList<>();
    Banner banner = new Banner();



    String[] specialImageUrls = {"gs://banner-assets.example/special_images/elsa.png",
            "gs://banner-assets.example/special_images/rendiar.png",
            "gs://banner-assets.example/special_images/ana_elsa.png",
            "gs://banner-assets.example/special_images/olaf.png",
            "gs://banner-assets.example/special_images/ana_1.png",
            "gs://banner-assets.example/special_images/christoph.png"};

    // Each special leaf gets two images in this order: a full-leaf background anchored top-left
    // with FIT, then the character image centred with PROPORTION. A new background Image is
    // created for each leaf rather than shared. These leaves never call setColor, so they keep
    // Leaf's initial colour.
    for(int i=0; i<6; i++) {
      String url = specialImageUrls[i];
      Leaf leaf = new Leaf();
      leaf.addImage(new Image("gs://banner-assets.example/special_images/frozen_3.jpg", Image.ALIGN.TOP_LEFT, Image.SCALE.FIT));
      leaf.addImage(new Image(url, Image.ALIGN.X_Y_CENTER, Image.SCALE.PROPORTION));
      banner.addSpecialLeave(leaf);
    }


    {
      String color = colorArray[0];
      Leaf leaf = new Leaf();
      leaf.setColor(Color.parseColor(color));
      // Text colour is the same as the leaf colour, so the text is set apart only by its white
      // border and the background image added below.
      leaf.getText().setColor(Color.parseColor(color));

      leaf.getText().setBackgroundShape(Text.BackgroundShape.NONE);
      leaf.getText().setBorderColor("#ffffff");
      leaf.getText().setFont("Frozen");
      leaf.addImage(new Image("gs://banner-assets.example/special_images/frozen_3.jpg", Image.ALIGN.TOP_LEFT, Image.SCALE.FIT));

      leaves.add(leaf);
    }

    banner.setLeaves(leaves);
    banner.setText("HAPPY BIRTHDAY LUCY");
    Product product = new Product();
    product.setName("Frozen");
    product.setBanner(banner);
    product.setId("12");
    product.setStatus("active");
    product.setProductImageUrl("gs://banner-assets.example/banner_products/12.png");
    return product;
  }


  // wings of fire event
  public static Product product13() {
    String [] colorArray = {"#ffffff"};
    List<Leaf> leaves = new ArrayList<>();
    Banner banner = new Banner();

    String[] specialImageUrls = {"gs://banner-assets.example/special_images/glory.png",
            "gs://banner-assets.example/special_images/clay.png",
            "gs://banner-assets.example/special_images/peril.png",
            "gs://banner-assets.example/special_images/night_wings.png",
            "gs://banner-assets.example/special_images/tsunami.jpeg"
    };

    // Five special leaves, each with the same top-left background URL under a centred character
    // image. Bound 5 equals the array length.
    for(int i=0; i<5; i++) {
      String url = specialImageUrls[i];
      Leaf leaf = new Leaf();
      leaf.addImage(new Image("gs://banner-assets.example/special_images/ice_dragon.jpg",
              Image.ALIGN.TOP_LEFT, Image.SCALE.FIT));
      leaf.addImage(new Image(url, Image.ALIGN.X_Y_CENTER, Image.SCALE.PROPORTION));
      banner.addSpecialLeave(leaf);
    }

    {
      String color = colorArray[0];

      String[] dragonImages = {"gs://banner-assets.example/special_images/ice_dragon.jpg",
              "gs://banner-assets.example/special_images/fire_dragon.jpg"};

      // Creates two regular leaves rather than one, each with its own background image from
      // dragonImages. Both share the white fill from colorArray[0] and the same text styling.
      for(int i=0; i < 2; i++) {
        String url = dragonImages[i];
        Leaf leaf = new Leaf();
        leaf.setColor(Color.parseColor(color));
        leaf.getText().setColor(Color.parseColor("#cc4f28"));

        leaf.getText().setBackgroundShape(Text.BackgroundShape.NONE);
        leaf.getText().setBorderColor("#ffffff");
        leaf.getText().setSize(20);
        leaf.addImage(new Image(url, Image.ALIGN.TOP_LEFT, Image.SCALE.FIT));

        leaves.add(leaf);
      }
    }


    banner.setLeaves(leaves);
    banner.setText("HAPPY BIRTHDAY LUCY");
    Product product = new Product();
    product.setName("Wings of Fire");
    product.setBanner(banner);
    product.setId("13");
    product.setStatus("active");
    product.setProductImageUrl("gs://banner-assets.example/banner_products/13.png");
    return product;
  }


  //RACING EVENT 1
  public static Product product14() {
    String [] colorArray = {"#af22be"};
    List<Leaf> leaves = new ArrayList<>();
    Banner banner = new Banner();



    // Only file names are listed here; the loop below prefixes each with the shared special_images
    // path. "flag.jpg" appears twice, so two special leaves show the same image.
    String[] specialImageUrls = {"car_1.png",
            "car_2.png",
            "flag.jpg",
            "flag.jpg"
    };

    // The bound is taken from the array length, so entries can be added or removed without
    // touching the loop.
    for(int i=0; i<specialImageUrls.length; i++) {
      String url = specialImageUrls[i];
      Leaf leaf = new Leaf();
      leaf.setColor(Color.WHITE);
      leaf.addImage(new Image("gs://banner-assets.example/special_images/"+url, Image.ALIGN.X_Y_CENTER, Image.SCALE.PROPORTION));
      banner.addSpecialLeave(leaf);
    }

    {
      String color = colorArray[0];
      Leaf leaf = new Leaf();
      // The regular leaf's fill comes from colorArray[0]; the checkered image added below is
      // layered on it at top-left with FIT.
      leaf.setColor(Color.parseColor(color));
      leaf.getText().setColor(Color.BLACK);

      leaf.getText().setBackgroundShape(Text.BackgroundShape.CIRCLE);
      leaf.getText().setBackgroundColor(Color.WHITE);
      // Stroke colour for the circular text background, passed as a hex string.
      leaf.getText().setBackgroundStrokeColor("#000000");
      leaf.getText().setFont("Speed");
      leaf.addImage(new Image("gs://banner-assets.example/special_images/checkered_pattern_black.png", Image.ALIGN.TOP_LEFT, Image.SCALE.FIT));

      leaves.add(leaf);
    }

    banner.setLeaves(leaves);
    banner.setText("HAPPY BIRTHDAY LUCY");
    Product product = new Product();
    product.setName("Car Racing 1");
    product.setBanner(banner);
    product.setId("14");
    product.setStatus("active");
    product.setProductImageUrl("gs://banner-assets.example/banner_products/14.png");
    return product;
  }

  //RACING EVENT 2
  public static Product product15() {
    String [] colorArray = {"#af22be"};
    List<Leaf> leaves = new ArrayList<>();
    Banner banner = new Banner();



    String[] specialImageUrls = {"car_1.png",
            "car_2.png",
            "flag.jpg",
            "flag.jpg"
    };

    // Same four special leaves as product14, built with the same path prefixing.
    for(int i=0; i<specialImageUrls.length; i++) {
      String url = specialImageUrls[i];
      Leaf leaf = new Leaf();
      leaf.setColor(Color.WHITE);
      leaf.addImage(new Image("gs://banner-assets.example/special_images/"+url, Image.ALIGN.X_Y_CENTER, Image.SCALE.PROPORTION));
      banner.addSpecialLeave(leaf);
    }

    {
      // Neither regular leaf in this factory calls setColor, so both keep Leaf's initial fill
      // under their checkered images. The first uses red text and stroke; the second, below, uses
      // black.
      Leaf leaf = new Leaf();

      leaf.getText().setColor(Color.RED);

      leaf.getText().setBackgroundShape(Text.BackgroundShape.CIRCLE);
      leaf.getText().setBackgroundColor(Color.WHITE);
      leaf.getText().setBackgroundStrokeColor("#FF0000");
      leaf.getText().setFont("Speed");
      leaf.addImage(new Image("gs://banner-assets.example/special_images/checkered_pattern_red.png", Image.ALIGN.TOP_LEFT, Image.SCALE.FIT));

      leaves.add(leaf);
    }

    {
      // The second regular leaf. Leaves are added in order, so the red-styled leaf comes before
      // the black-styled one in the list.
      Leaf leaf = new Leaf();

      leaf.getText().setColor(Color.BLACK);

      leaf.getText().setBackgroundShape(Text.BackgroundShape.CIRCLE);
      leaf.getText().setBackgroundColor(Color.WHITE);
      leaf.getText().setBackgroundStrokeColor("#000000");
      leaf.getText().setFont("Speed");
      leaf.addImage(new Image("gs://banner-assets.example/special_images/checkered_pattern_black.png", Image.ALIGN.TOP_LEFT, Image.SCALE.FIT));

      leaves.add(leaf);
    }

    banner.setLeaves(leaves);
    banner.setText("HAPPY BIRTHDAY LUCY");
    Product product = new Product();
    product.setName("Car Racing 2");
    product.setBanner(banner);
    product.setId("15");
    product.setStatus("active");
    product.setProductImageUrl("gs://banner-assets.example/banner_products/15.png");
    return product;
  }

  // MERMAID

  public static Product product16() {
    String [] colorArray = {"#af22be"};
    List<Leaf> leaves = new ArrayList<>();
    Banner banner = new Banner();



    // Builds the Image objects up front; each one is then added to exactly one leaf. The last two
    // have the same URL but are separate objects, so changing one does not affect the other.
    Image[] specialImages = {
            new Image("gs://banner-assets.example/special_images/mermaid/mm_1.png",      Image.ALIGN.X_Y_CENTER, Image.SCALE.PROPORTION),
            new Image("gs://banner-assets.example/special_images/mermaid/mm_2.png",      Image.ALIGN.X_Y_CENTER, Image.SCALE.PROPORTION),
            new Image("gs://banner-assets.example/special_images/mermaid/mermaid_fish_skin.jpeg",      Image.ALIGN.TOP_LEFT, Image.SCALE.FIT),
            new Image("gs://banner-assets.example/special_images/mermaid/mermaid_fish_skin.jpeg",      Image.ALIGN.TOP_LEFT, Image.SCALE.FIT)

    };

    // Bound taken from specialImages.length; each special leaf is white with a single image.
    for(int i=0; i<specialImages.length; i++) {
      Image image = specialImages[i];
      Leaf leaf = new Leaf();
      leaf.setColor(Color.WHITE);
      leaf.addImage(image);
      banner.addSpecialLeave(leaf);
    }

    {
      Leaf leaf = new Leaf();

      leaf.getText().setColor(Color.WHITE);

      leaf.getText().setBackgroundShape(Text.BackgroundShape.NONE);

      // Moves the text on its y axis by -10 from its default position; the unit and direction are
      // those used by the Text renderer.
      leaf.getText().setPositionY(-10);
      // Two images in this order: a full-leaf background with FIT, then a centred shell image with
      // PROPORTION.
      leaf.addImage(new Image("gs://banner-assets.example/special_images/mermaid/mermaid_bg.jpeg", Image.ALIGN.TOP_LEFT, Image.SCALE.FIT));
      leaf.addImage(new Image("gs://banner-assets.example/special_images/mermaid/mermaid_shell.png", Image.ALIGN.X_Y_CENTER, Image.SCALE.PROPORTION));

      leaves.add(leaf);
    }

    banner.setLeaves(leaves);
    banner.setText("HAPPY BIRTHDAY LUCY");
    Product product = new Product();
    product.setName("Mermaid");
    product.setBanner(banner);
    product.setId("16");
    product.setStatus("active");
    // One of the few factories that set a SKU id; the others leave it unset.
    product.setSkuId("mermaid_banner_1");
    product.setProductImageUrl("gs://banner-assets.example/banner_products/16.png");
    return product;
  }

  // DRAGON
  public static Product product17() {
    String [] colorArray = {"#ffffff"};
    List<Leaf> leaves = new ArrayList<>();
    Banner banner = new Banner();

    // Same five URLs as product13. Here each image fills its leaf with top-left FIT instead of
    // being centred over a background.
    String[] specialImageUrls = {"gs://banner-assets.example/special_images/glory.png",
            "gs://banner-assets.example/special_images/clay.png",
            "gs://banner-assets.example/special_images/peril.png",
            "gs://banner-assets.example/special_images/night_wings.png",
            "gs://banner-assets.example/special_images/tsunami.jpeg",
    };

    for(int i=0; i<specialImageUrls.length; i++) {
      String url = specialImageUrls[i];
      Leaf leaf = new Leaf();
      leaf.setColor(Color.WHITE);
      leaf.addImage(new Image(url, Image.ALIGN.TOP_LEFT, Image.SCALE.FIT));
      banner.addSpecialLeave(leaf);
    }

    {
      // One regular leaf: white fill, red text with a separate text border colour, a named font
      // and size 20.
      Leaf leaf = new Leaf();
      leaf.setColor(Color.WHITE);
      leaf.getText().setColor(Color.RED);

      leaf.getText().setBackgroundShape(Text.BackgroundShape.NONE);
      leaf.getText().setBorderColor("#ffae42");
      leaf.getText().setFont("Fire 1");
      leaf.getText().setSize(20);
      leaves.add(leaf);
    }

    banner.setLeaves(leaves);
    banner.setText("HAPPY BIRTHDAY LUCY");
    Product product = new Product();
    product.setName("Wings of Fire 2");
    product.setBanner(banner);
    product.setId("17");
    product.setStatus("active");
    product.setProductImageUrl("gs://banner-assets.example/banner_products/17.png");
    product.setSkuId("wings_of_fire_1");
    return product;
  }


  //FROZEN EVENT light blue with snowflake
  public static Product product18() {
    String [] colorArray = {"#a8d5f4"};
    List<Leaf> leaves = new ArrayList<>();
    Banner banner = new Banner();



    // Same six character URLs as product12, but centred on a tinted leaf without a background
    // image.
    String[] specialImageUrls = {"gs://banner-assets.example/special_images/elsa.png",
            "gs://banner-assets.example/special_images/rendiar.png",
            "gs://banner-assets.example/special_images/ana_elsa.png",
            "gs://banner-assets.example/special_images/olaf.png",
            "gs://banner-assets.example/special_images/ana_1.png",
            "gs://banner-assets.example/special_images/christoph.png"};

    for(int i=0; i<6; i++) {
      String url = specialImageUrls[i];
      Leaf leaf = new Leaf();
      // This colour repeats colorArray[0] as a separate literal, so changing the tint means
      // editing both places.
      leaf.setColor(Color.parseColor("#a8d5f4"));
      leaf.addImage(new Image(url, Image.ALIGN.X_Y_CENTER, Image.SCALE.PROPORTION));
      banner.addSpecialLeave(leaf);
    }


    {
      String color = colorArray[0];
      Leaf leaf = new Leaf();
      leaf.setColor(Color.parseColor(color));

      leaf.getText().setColor(Color.parseColor("#4fa7d3"));


      leaf.getText().setBackgroundShape(Text.BackgroundShape.NONE);
      leaf.getText().setFont("Frozen");
      // Text size 60 is the largest set by any factory; the centred snowflake image is added to
      // the same leaf after the text settings.
      leaf.getText().setSize(60);
      leaf.addImage(new Image("gs://banner-assets.example/special_images/snowflake.png", Image.ALIGN.X_Y_CENTER, Image.SCALE.PROPORTION));
      leaves.add(leaf);
    }



    banner.setLeaves(leaves);
    // This banner text differs from the greeting most other factories set.
    banner.setText("HAPPY BIRTHDAY ELSA");
    Product product = new Product();
    product.setName("Frozen Light");
    product.setBanner(banner);
    product.setId("18");
    product.setSkuId("simple_frozen");
    product.setStatus("active");
    product.setProductImageUrl("gs://banner-assets.example/banner_products/18.png");
    return product;
  }

  //MY LITTLE PONY
  public static Product product19() {
    List<Leaf> leaves = new ArrayList<>();
    Banner banner = new Banner();

    // Two regular leaves whose dot size alternates by index: i = 0 gives 20 and i = 1 gives 10.
    // Both use spacing 20 with white dots on the same fill.
    for (int i = 0; i < 2; i++) {
      Leaf leaf = new Leaf();
      leaf.setColor(Color.parseColor("#e95297"));
      leaf.getText().setColor(Color.parseColor("#e95297"));
      // Text, text stroke and leaf fill all use the same colour value.
      leaf.getText().setBackgroundStrokeColor("#e95297");
      leaf.getPattern().setPatternType(Pattern.Type.DOT);
      leaf.getPattern().setSpacing(20);
      leaf.getPattern().setSize(i % 2 == 0 ? 20 : 10);
      leaf.getPattern().setColor(Color.parseColor("#ffffff"));

      leaf.getText().setBackgroundShape(Text.BackgroundShape.CIRCLE);

      leaves.add(leaf);
    }



    // Reuses the same six character image URLs as product12 and product18.
    String[] specialImageUrls = {"gs://banner-assets.example/special_images/elsa.png",
            "gs://banner-assets.example/special_images/rendiar.png",
            "gs://banner-assets.example/special_images/ana_elsa.png",
            "gs://banner-assets.example/special_images/olaf.png",
            "gs://banner-assets.example/special_images/ana_1.png",
            "gs://banner-assets.example/special_images/christoph.png"};

    // Special leaves take the same fill colour as the regular leaves and one centred image each.
    for(int i=0; i<6; i++) {
      String url = specialImageUrls[i];
      Leaf leaf = new Leaf();
      leaf.setColor(Color.parseColor("#e95297"));
      leaf.addImage(new Image(url, Image.ALIGN.X_Y_CENTER, Image.SCALE.PROPORTION));
      banner.addSpecialLeave(leaf);
    }

    banner.setLeaves(leaves);
    banner.setText("HAPPY BIRTHDAY LUCY");
    Product product = new Product();
    product.setName("My Little Pony");
    product.setBanner(banner);
    product.setId("19");
    // This factory sets no product image URL, so the product keeps whatever Product starts with
    // for it.
    product.setStatus("active");
    return product;
  }


  // valentines day
  public static Product product20() {
    String [] colorArray = {"#ffc5e6","#ff257e","#ff2644","#d60000"};
    List<Leaf> leaves = new ArrayList<>();
    Banner banner = new Banner();

    // Two separate Image objects with the same URL, one for each of the two special leaves below.
    Image[] specialImages = {new Image("gs://banner-assets.example/special_images/pngwing.com.png", Image.ALIGN.X_Y_CENTER, Image.SCALE.PROPORTION),
            new Image("gs://banner-assets.example/special_images/pngwing.com.png", Image.ALIGN.X_Y_CENTER, Image.SCALE.PROPORTION)};
    for(int i=0; i<2; i++) {
      Image image = specialImages[i];
      Leaf leaf = new Leaf();
      leaf.setColor(Color.WHITE);
      leaf.addImage(image);
      banner.addSpecialLeave(leaf);
    }


    // Four regular leaves, one per colour, with white text and pattern type NONE set explicitly.
    // The bound 4 equals the array length.
    for (int i = 0; i < 4; i++) {
      String color = colorArray[i];
      Leaf leaf = new Leaf();
      leaf.setColor(Color.parseColor(color));
      leaf.getText().setColor(Color.parseColor("#ffffff"));
      leaf.getPattern().setPatternType(Pattern.Type.NONE);
      leaf.getText().setBackgroundShape(Text.BackgroundShape.NONE);
      leaves.add(leaf);
    }

    // The special leaves were added directly to the banner above; setLeaves here passes only the
    // four regular leaves.
    banner.setLeaves(leaves);
    banner.setText("HAPPY BIRTHDAY LUCY");
    Product product = new Product();
    product.setName("Valentines Day");
    product.setBanner(banner);
    product.setId("20");
    product.setStatus("active");
    product.setProductImageUrl("gs://banner-assets.example/banner_products/20.png");
    return product;
  }


}
