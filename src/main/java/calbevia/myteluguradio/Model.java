/*
 * Holds one station's details as five plain strings. Gson serializes lists of these into
 * preferences, and getUpdate feeds the newest-first sort in MainActivity. @Keep keeps the class
 * and its members through code shrinking so reflection-based mapping still finds them.
 */
package calbevia.myteluguradio;

import androidx.annotation.Keep;

@Keep
public class Model {

	public String logo;
	public String name;
	public String url;
	public String update_te;
	public String category;

// Public Getters

	public String getCategory() {
		return category;
	}

	public String getLogo() {
		return logo;
	}

	public String getName() {
		return name;
	}

	public String getUpdate() {
		// Backed by the update_te field; MainActivity parses it as a long when sorting.
		return update_te;
	}

	public String getUrl() {
		return url;
	}

	// Empty constructor
	public Model() {
	}


	// Constructor all parameters
	public Model(String logo, String name, String url, String update, String category) {
		this.logo = logo;
		this.name = name;
		this.url = url;
		this.update_te = update;
		this.category = category;
	}
}
