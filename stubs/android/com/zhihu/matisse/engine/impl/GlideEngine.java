// Stand-in for the Matisse picker's GlideEngine (com.zhihu.matisse.engine.impl), which no
// registry serves: the Glide choice of ImageEngine, which the system picker does not use.
package com.zhihu.matisse.engine.impl;

import com.zhihu.matisse.engine.ImageEngine;

public class GlideEngine implements ImageEngine {
}
