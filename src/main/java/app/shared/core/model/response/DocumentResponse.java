/*
 * Gson fills html from the JSON key content, through @SerializedName.
 */
package app.shared.core.model.response;

import com.google.gson.annotations.SerializedName;

/**
 * A document from the server: its HTML content.
 */
public class DocumentResponse {
    @SerializedName("content")
    public String html;
}
