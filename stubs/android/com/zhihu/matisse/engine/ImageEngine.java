// Stand-in for the Matisse picker's ImageEngine (com.zhihu.matisse.engine), which no registry
// serves: how the picker's own grid loads pictures. The system picker that the stand-in hands on
// to draws its own, so nothing is asked of an engine.
package com.zhihu.matisse.engine;

public interface ImageEngine {
}
