/*
 * Contract for a pluggable robot behavior: setAction queues one tick's commands; the handlers
 * react to battle events.
 */
package mmb;

import robocode.HitByBulletEvent;
import robocode.HitRobotEvent;
import robocode.HitWallEvent;
import robocode.ScannedRobotEvent;

public interface Behavior
{
    void setAction();
    
    void onScannedRobot(ScannedRobotEvent e);
    
    void onHitByBullet(HitByBulletEvent e);
    
    void onHitWall(HitWallEvent e);
    
    void onHitRobot(HitRobotEvent e);
}
