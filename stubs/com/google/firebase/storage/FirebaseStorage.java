// Stand-in for Firebase Storage (cloud storage) on local folders: bucket gs://NAME is the folder
// NAME under the folder that the system property firebase.storage.root names (by default
// firebase-storage under java.io.tmpdir).
package com.google.firebase.storage;

import java.io.File;

public class FirebaseStorage {
    final File bucket;

    private FirebaseStorage(File bucket) {
        this.bucket = bucket;
    }

    public static FirebaseStorage getInstance(String url) {
        File root = new File(System.getProperty("firebase.storage.root", new File(System.getProperty("java.io.tmpdir"), "firebase-storage").getPath()));
        return new FirebaseStorage(new File(root, url.replaceFirst("^gs://", "").replaceAll("/+$", "")));
    }

    public StorageReference getReference() {
        return new StorageReference(this, "");
    }

    public StorageReference getReferenceFromUrl(String url) {
        String[] bucket_and_path = url.replaceFirst("^gs://", "").split("/", 2);
        return getInstance("gs://" + bucket_and_path[0]).getReference().child(bucket_and_path.length > 1 ? bucket_and_path[1] : "");
    }
}
