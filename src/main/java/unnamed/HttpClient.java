package unnamed;

import okhttp3.OkHttpClient;

/** The HTTP client whose settings ConnectInterceptor opens streams with. */
public class HttpClient extends OkHttpClient {}
