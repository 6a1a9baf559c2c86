/*
 * Lets callers set a floating element's position by x and y and read it back.
 */
package zalrevan;

public interface FloatMenuListener {
    void setPosition(int x, int y);

    int[] getPosition();
}
