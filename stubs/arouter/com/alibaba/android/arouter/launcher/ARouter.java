// Stand-in for ARouter's launcher (arouter-api finds routes through an annotation processor and
// a scan of the APK's dex files, which cannot run here): it looks up the Activity declared in the
// manifest whose @Route path matches and starts it with the extras.
package com.alibaba.android.arouter.launcher;

import com.alibaba.android.arouter.facade.Postcard;

public class ARouter {
    private static final ARouter INSTANCE = new ARouter();

    /**
     * Unlike ARouter, works without init(); ARouter throws before init.
     */
    public static ARouter getInstance() {
        return INSTANCE;
    }

    public Postcard build(String path) {
        return new Postcard(path);
    }
}
