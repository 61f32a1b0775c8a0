/*
 * Reads and writes banner products and user-made banners in Firestore and stores product
 * thumbnails in Firebase Storage, all through static methods. Every operation is asynchronous:
 * results reach PBConsumer callbacks, Crashlytics or the log, and several writes attach no
 * listener at all. Product documents live under banner_products keyed by product id, and user
 * banners live under user_created_banners with generated ids. updateDisplayRanking reads the
 * active product list and writes back a computed displayRank, which getProductList then sorts on.
 */
package com.zenrovia.partybanners.datastore;

import android.graphics.Bitmap;
import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FieldPath;
import com.google.firebase.firestore.FieldValue;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.SetOptions;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.zenrovia.partybanners.PBConsumer;
import com.zenrovia.partybanners.models.Banner;
import com.zenrovia.partybanners.models.Product;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

@SuppressWarnings("ConstantConditions")
public class BannerStore {
    private static final String TAG = BannerStore.class.getSimpleName();

    private static final String BANNER_PRODUCT_ROOT = "banner_products";
    private static final String USER_CREATED_BANNER_ROOT = "user_created_banners";
    /**
     * uploadBitmap builds its callback value from this prefix, while the upload itself goes
     * through bannerProductThumbnailRef.
     */
    public static final String PRODUCT_THUMBNAIL_STORAGE_REF = "gs://sample-bucket.example/banner_products";
    /**
     * Resolved once, when the class loads, against the default Storage bucket.
     */
    private static final StorageReference bannerProductThumbnailRef = FirebaseStorage.getInstance().getReference().child(BANNER_PRODUCT_ROOT);

    /**
     * Nothing is called back on a null bitmap or a failed upload; on success, a bannerName of
     * "party" gives cb PRODUCT_THUMBNAIL_STORAGE_REF + "/party.png".
     */
    public static void uploadBitmap(String bannerName, Bitmap bannerBitmap, PBConsumer<String, String> cb) {
        if (bannerBitmap == null) {
            Log.e(TAG, "bitmap is null");
            return;
        }

        try (ByteArrayOutputStream baos = new ByteArrayOutputStream()) {
            String imageFileName = bannerName + ".png"; //append the extension
            // PNG is lossless, so compress ignores the quality argument 0.
            bannerBitmap.compress(Bitmap.CompressFormat.PNG, 0, baos);
            byte[] data = baos.toByteArray();

            // putBytes runs asynchronously, so the catch below covers only compressing and
            // starting the upload; a failed upload reaches the failure listener instead.
            bannerProductThumbnailRef.child(imageFileName)
                .putBytes(data).addOnFailureListener(e -> Log.e(TAG, "onFailure: ", e))
                .addOnSuccessListener(taskSnapshot -> {
                    Log.i(TAG, "onSuccess: Thumbnail uploaded");
                    cb.accept(PRODUCT_THUMBNAIL_STORAGE_REF + "/" + imageFileName);
                });
        } catch (Exception e) {
            Log.e(TAG, "uploadBitmap: error ", e);
        }
    }

    /**
     * update requires the document to exist, and the increment is applied on the server, so
     * concurrent calls each add one; no listener is attached, so the outcome is not reported.
     */
    public static void updateCounts(String productId, String fieldName) {
        DocumentReference bannerProductRef = FirebaseFirestore.getInstance()
            .collection(BANNER_PRODUCT_ROOT)
            .document(productId);

        bannerProductRef
            .update(fieldName, FieldValue.increment(1));
    }

    public static void storeUserCreatedBanner(Banner banner) {
        // add generates a new document id each time, so storing the same banner twice creates two
        // documents.
        FirebaseFirestore.getInstance()
            .collection(USER_CREATED_BANNER_ROOT)
            .add(banner)
            .addOnSuccessListener(documentReference -> Log.i(TAG, "DocumentSnapshot added with ID: " + documentReference.getId()))
            .addOnFailureListener(e -> Log.e(TAG, "Error adding document", e));
    }

    public static void storeBannerProduct(Product product) {
        // The passed product is mutated with a random UUID when it has no id, so the caller can
        // read the id afterwards.
        if (product.getId() == null) product.setId(UUID.randomUUID().toString());

        // Merging keeps stored fields the product does not carry, and it creates the document if
        // it is missing.
        FirebaseFirestore.getInstance()
            .collection(BANNER_PRODUCT_ROOT)
            .document(product.getId())
            .set(product, SetOptions.merge())
            .addOnSuccessListener(aVoid -> Log.d(TAG, "DocumentSnapshot added with ID: " + product.getId()))
            .addOnFailureListener(e -> Log.w(TAG, "Error adding document", e));
    }

    /**
     * Reads first and writes only if the document exists, so an unknown id never creates a product
     * document holding just productImageUrl.
     */
    public static void updateBannerProductThumbnailUrl(String id, String publicUrl) {
        FirebaseFirestore.getInstance()
            .collection(BANNER_PRODUCT_ROOT)
            .document(id)
            .get()
            .addOnSuccessListener(documentSnapshot -> {
                if(documentSnapshot.exists()){
                    Map<String, Object> data = new HashMap<>();
                    data.put("productImageUrl", publicUrl);
                    FirebaseFirestore.getInstance()
                        .collection(BANNER_PRODUCT_ROOT)
                        .document(id)
                        .set(data, SetOptions.merge());
                }
            });
    }

    public static void removeProductImage(String imageUrl) {
        // The argument is taken as a path under banner_products, so "party.png" deletes
        // banner_products/party.png in the default bucket.
        StorageReference photoRef = bannerProductThumbnailRef.child(imageUrl);

        photoRef.delete()
            .addOnSuccessListener(aVoid -> Log.d(TAG, "Product Image deleted: URL ::" + imageUrl))
            .addOnFailureListener(e -> Log.w(TAG, "Error deleting document:" + photoRef.toString(), e));
    }

    public static void removeUserCreatedBanner(String id) {
        FirebaseFirestore.getInstance()
            .collection(USER_CREATED_BANNER_ROOT)
            .document(id)
            .delete()
            .addOnSuccessListener(aVoid -> Log.d(TAG, "User created banner deleted"))
            .addOnFailureListener(e -> Log.w(TAG, "Error deleting document", e));
    }

    /**
     * On success the callback always runs, and toObject gives null for a missing document, so
     * callers then get (productId, null); a failure reaches only Crashlytics.
     */
    public static void getProductById(String productId, PBConsumer<String, Product> callback) {
        FirebaseFirestore.getInstance()
            .collection(BANNER_PRODUCT_ROOT)
            .document(productId)
            .get()
            .addOnCompleteListener(task -> {
                if (task.isSuccessful()) {
                    DocumentSnapshot document = Objects.requireNonNull(task.getResult());
                    callback.accept(document.getId(), document.toObject(Product.class));
                } else {
                    FirebaseCrashlytics.getInstance().recordException(Objects.requireNonNull(task.getException()));
                }
            });
    }

    /**
     * Calls cb once per matching document in the order Firestore returns them; ids with no
     * document are simply absent, and failures reach only Crashlytics.
     */
    public static void getProductListByReferenceIds(List<String> productReferenceIds, PBConsumer<String, Product> cb) {
        FirebaseFirestore.getInstance()
            .collection(BANNER_PRODUCT_ROOT)
            .whereIn(FieldPath.documentId(), productReferenceIds)
            .get()
            .addOnFailureListener(e -> {})
            .addOnCompleteListener(task -> {
                if (task.isSuccessful()) {
                    for (QueryDocumentSnapshot document : Objects.requireNonNull(task.getResult())) {
                        cb.accept(document.getId(), document.toObject(Product.class));
                    }
                } else {
                    FirebaseCrashlytics.getInstance().recordException(Objects.requireNonNull(task.getException()));
                }
            });
    }

    public static void getProductList(PBConsumer<String, Product> cb, PBConsumer<Boolean, String> doneCb) {
        List<String> statusIdentifiers = new ArrayList<>();
        statusIdentifiers.add("active");
        statusIdentifiers.add("active_paid");

        // The orderBy leaves out documents without a displayRank field, because Firestore excludes
        // documents missing an ordered field.
        FirebaseFirestore.getInstance()
            .collection(BANNER_PRODUCT_ROOT)
            .whereIn("status", statusIdentifiers)
            .orderBy("displayRank", Query.Direction.DESCENDING)
            .get()
            .addOnFailureListener(e -> {})
            .addOnCompleteListener(task -> {
                if (task.isSuccessful()) {
                    for (QueryDocumentSnapshot document : Objects.requireNonNull(task.getResult())) {
                        cb.accept(document.getId(), document.toObject(Product.class));
                    }
                } else {
                    FirebaseCrashlytics.getInstance().recordException(Objects.requireNonNull(task.getException()));
                }

                // doneCb runs after all cb calls, always with true; the message is null on success
                // and the exception's message on failure.
                if (doneCb != null) {
                    String errMsg = task.getException() != null? task.getException().getMessage(): null;
                    doneCb.accept(true, errMsg);
                }
            });
    }

    /**
     * A product with a skuId, 10 views and 3 prints gets 10·4 + 3·4·4 + 40 = 128; without a skuId
     * it gets 10 + 12 = 22. Only products returned by getProductList are re-ranked, so a product
     * that has no displayRank yet is never given one here.
     */
    public static void updateDisplayRanking() {
        getProductList(new PBConsumer<String, Product>() {
            @Override
            public void accept(String productId, Product product) {
                long overAllKeepingPower = 1;

                if (product.getSkuId() != null)
                    overAllKeepingPower = 4;

                long displayRank = 0;
                displayRank += product.getTotalViews() * overAllKeepingPower;
                displayRank += product.getTotalPrints() * overAllKeepingPower * 4;
                displayRank += product.getSkuId() != null ? 40 : 0;
                updateProductAttribute(productId, "displayRank", displayRank);
            }
        }, null);
    }

    /**
     * A merge set touches only the given key and, unlike update, creates the document when it is
     * absent.
     */
    public static void updateProductAttribute(String productId, String key, Object val) {
        Map<String, Object> attrmap = new HashMap<>();
        attrmap.put(key, val);

        FirebaseFirestore.getInstance()
            .collection(BANNER_PRODUCT_ROOT)
            .document(productId)
            .set(attrmap, SetOptions.merge());
    }

    public static void updateProductName(String productId, String name) {
        updateProductAttribute(productId, "name", name);
    }

    /**
     * Without an orderBy, Firestore orders by document id, so this returns up to the first 300
     * banners by id.
     */
    public static void getUserCreatedBanners(PBConsumer<String, Banner> cb) {
        FirebaseFirestore.getInstance()
            .collection(USER_CREATED_BANNER_ROOT)
            .limit(300)
            .get()
            .addOnFailureListener(e -> {})
            .addOnCompleteListener(task -> {
                if (task.isSuccessful()) {
                    for (QueryDocumentSnapshot document : Objects.requireNonNull(task.getResult())) {
                        cb.accept(document.getId(), document.toObject(Banner.class));
                    }
                } else {
                    FirebaseCrashlytics.getInstance().recordException(Objects.requireNonNull(task.getException()));
                }
            });
    }
}
