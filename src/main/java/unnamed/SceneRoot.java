/*
 * Ties a scene object to its root view through a view tag. exit runs the exit action only while
 * this object is still the root's current scene and an action is set.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

public class SceneRoot {
    public Runnable exitAction;
    public ViewGroup sceneRoot;

    public static SceneRoot getCurrentScene(View view) {
        return (SceneRoot) view.getTag(ViewIds.transition_current_scene);
    }

    public static void setCurrentScene(View view, SceneRoot sceneRoot) {
        view.setTag(ViewIds.transition_current_scene, sceneRoot);
    }

    public void exit() {
        if (getCurrentScene(this.sceneRoot) == this && this.exitAction != null) {
            this.exitAction.run();
        }
    }
}
