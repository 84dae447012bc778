// Stand-in for the server's ".do" addresses that the Flutter pages post to through MainFlutterActivity's "post".
package backend;

/** The Flutter pages name endpoints with the servlet suffix ".do": they answer as the same endpoint without it. */
class FlutterApi {
    static void register(Backend b) {
        for (String path : new String[]{"appactivity/detail", "appactivity/activitylist"}) {
            b.api(path + ".do", p -> b.route("/api/" + path).handle(p));
        }
    }
}
