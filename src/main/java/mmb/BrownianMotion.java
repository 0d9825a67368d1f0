/*
 * Drives the robot on a random walk and aims and fires at the last scanned enemy. setAction runs
 * once per tick: avoidWall and the random turn schedule set the body's turn and travel direction,
 * then doScanner steers the radar and gun and may fire. onScannedRobot stores the enemy's bearing,
 * distance, heading and velocity and resets timeSinceLastScan, which doScanner counts up to choose
 * between locking on and sweeping. onHitRobot and wall proximity flip the shared direction flag,
 * while onHitWall queues a half turn.
 */
package mmb;

import java.util.Random;

import robocode.AdvancedRobot;
import robocode.HitByBulletEvent;
import robocode.HitRobotEvent;
import robocode.HitWallEvent;
import robocode.Rules;
import robocode.ScannedRobotEvent;
import robocode.util.Utils;

public class BrownianMotion implements Behavior
{
    private AdvancedRobot robot;
    
    // Movement direction properties
    private double length;
    /**
     * Degrees of the right turn queued when the current leg ends; a negative value turns left.
     */
    private double angle;
    /**
     * Ticks spent on the current leg, compared with length to decide when to turn.
     */
    private double currentLength;
    private double currentAngle;
    int counter;
    private Random random;
    
    // Scanner properties
    private int timeSinceLastScan;
    /**
     * Radians from north: robot heading plus scan bearing, so it does not depend on where the body
     * points.
     */
    private double enemyAbsoluteBearing;
    private double enemyAbsoluteHeading;
    private double enemyVelocity;
    private double bulletVelocity;
    private double bulletPower;
    private double gammaAngle;
    private String scannedRobot;
    private boolean newRobotScanned;
    private double enemyOffset;
    private double collisionDistance;
    private double degreeConv;
    
    // Battlefield properties
    private boolean direction;
    private double enemyDistance;
    private double currentPositionX;
    private double currentPositionY;
    private double previousPositionX;
    private double previousPositionY;
    private double battleFieldHeight;
    private double battleFieldWidth;
    
    /**
     * Gun aiming and firing happen inside doScanner, since setGunAction queues nothing.
     */
    public void setAction()
    {
        setBodyAction();
        setGunAction();
        setRadarAction();
    }
    
    private final void setBodyAction()
    {
        // Movement direction behaviour
        avoidWall();
        
        // A leg ends once currentLength exceeds length: the turn drawn at the previous leg end is
        // queued, then a new turn in [-90, 90) degrees and a new length in [20, 40) ticks are
        // drawn. With the initial length 40 and angle 90, the first turn is 90 degrees right on
        // the 42nd call.
        if (currentLength > length)
        {
            robot.setTurnRight(angle);
            angle = random.nextFloat() * (180) - 90;
            length = random.nextFloat() * (40 - 20) + 20;
            currentLength = 0;
        }
        
        // The 100 px target is queued again every tick, so it is never reached and the robot keeps
        // moving; only its sign follows direction.
        if (direction == true)
        {
            robot.setAhead(100);
        }
        else
        {
            robot.setAhead(-100);
        }

        currentLength += 1;
    }
    
    private final void setGunAction()
    {
        
    }
    
    private final void setRadarAction()
    {
        doScanner();
    }
    
    public void onScannedRobot(ScannedRobotEvent e)
    {
        enemyAbsoluteBearing = robot.getHeadingRadians() + e.getBearingRadians();
        enemyDistance = e.getDistance();
        timeSinceLastScan = 0;
        enemyAbsoluteHeading = e.getHeadingRadians();
        enemyVelocity = e.getVelocity();
    }
    
    private final void doScanner()
    {
        // onScannedRobot resets this to 0, and it starts at 10, so the radar sweeps until the
        // first scan arrives.
        timeSinceLastScan += 1;
        
        // Infinite offsets mean keep turning: without a recent scan the radar and gun spin until
        // one arrives, and the fire test below cannot pass.
        double radarOffset = Double.POSITIVE_INFINITY;
        double gunOffset = Double.POSITIVE_INFINITY;
        if (counter < 100)
        {
            if (timeSinceLastScan < 3)
            {
                // Lock the Radar on the enemy
                radarOffset = Utils.normalRelativeAngle(robot.getRadarHeadingRadians() - enemyAbsoluteBearing);
                // The offset is heading minus bearing, so a left turn by it lands on the enemy,
                // and the extra 0.02 rad carries the beam past. Example: radar heading 1.00 and
                // bearing 0.80 give 0.22, ending at 0.78, so the next tick's turn back crosses the
                // enemy again. sign returns -1 for zero, so an exact hit still overshoots.
                radarOffset = radarOffset + (sign(radarOffset) * 0.02);
                gunOffset = Utils.normalRelativeAngle(robot.getGunHeadingRadians() - enemyAbsoluteBearing);
                gunOffset = gunOffset + (sign(gunOffset) * 0.02);
            }

            if ((enemyAbsoluteHeading - enemyAbsoluteBearing) < Math.PI)
            {
                gammaAngle = enemyAbsoluteBearing - enemyAbsoluteHeading;
            }
            else
            {
                gammaAngle = enemyAbsoluteBearing - enemyAbsoluteHeading;
            }

            // Closer enemies get heavier bullets: 150 px gives power 2, 450 px gives 1, and 500 px
            // or more gives 0, which blocks firing below.
            if (enemyDistance < 100)
            {
                bulletPower = 3;
            }
            else if (enemyDistance < 200)
            {
                bulletPower = 2;
            }
            else if (enemyDistance < 500)
            {
                bulletPower = 1;
            }
            else
            {
                bulletPower = 0;
            }

            // Robocode bullet speed is 20 - 3 * power, so power 2 gives 14 and power 0 gives 20.
            bulletVelocity = Rules.getBulletSpeed(bulletPower);

            // Lead angle from the law of sines, sin(offset) / enemy speed = sin(gamma) / bullet
            // speed. With enemyVelocity 8, power 2 and gamma pi/2, the ratio 8/14 gives about 0.61
            // rad. Enemy speed of at most 8 against bullet speed of at least 11 keeps the asin
            // argument within [-1, 1].
            enemyOffset = Math.asin((enemyVelocity / bulletVelocity) * Math.sin(gammaAngle));
            collisionDistance = (Math.sin(gammaAngle) * enemyDistance) / Math.sin((Math.PI - gammaAngle) + enemyOffset);
            
            robot.setTurnRadarLeftRadians(radarOffset);
            // The lead is added only to the gun turn; the radar keeps following the enemy's
            // current bearing.
            robot.setTurnGunLeftRadians(gunOffset + enemyOffset);
            
            // Fire only when the remaining gun turn is within 5 degrees.
            if (Math.abs(gunOffset + enemyOffset) * degreeConv <= 5)
            {
                // setFire is only called when the gun has fully cooled, as firing on heat would be
                // ignored; unlike fire, it does not end the turn, so no turn of commands is skipped.
                if (robot.getGunHeat() == 0)
                {
                    // Power 0 marks an enemy 500 px or more away, so no shot is queued.
                    if (bulletPower > 0)
                    {
                        robot.setFire(bulletPower);
                    }
                }
            }
        }
        else
        {
            robot.setTurnRadarLeftRadians(radarOffset);
        }
    }
    
    public void onHitByBullet(HitByBulletEvent e)
    {
        
    }
    
    public void onHitRobot(HitRobotEvent e)
    {
        // A collision with another robot flips travel direction, the same toggle as
        // reverseDirection.
        if (direction == true)
        {
            direction = false;
        }
        else
        {
            direction = true;
        }
    }
    
    public void onHitWall(HitWallEvent e)
    {
        // Replaces any pending body turn with a half turn; travel direction stays as it was.
        robot.setTurnRight(180);
    }
    
    private final void avoidWall()
    {
        battleFieldHeight = robot.getBattleFieldHeight();
        battleFieldWidth = robot.getBattleFieldWidth();
        currentPositionX = robot.getX();
        currentPositionY = robot.getY();
        
        // Each test reverses only when the robot is inside the 100 px band along one wall and the
        // last tick moved it toward that wall; the corner squares are excluded. Example: on a
        // field 600 high, x going from 52 to 50 at y 300 reverses.
        if (currentPositionX < previousPositionX && currentPositionX < 100 && !(currentPositionY < 100) && !(currentPositionY > (battleFieldHeight - 100)))
        {
            reverseDirection();
        }
        if (currentPositionX > previousPositionX && currentPositionX > (battleFieldWidth - 100) && !(currentPositionY < 100) && !(currentPositionY > (battleFieldHeight - 100)))
        {
            reverseDirection();
        }
        if (currentPositionY < previousPositionY && currentPositionY < 100 && !(currentPositionX < 100) && !(currentPositionX > (battleFieldWidth - 100)))
        {
            reverseDirection();
        }
        if (currentPositionY > previousPositionY && currentPositionY > (battleFieldHeight - 100) && !(currentPositionX < 100) && !(currentPositionX > (battleFieldWidth - 100)))
        {
            reverseDirection();
        }
        
        // Kept for the next tick's approach test; before the first call they hold 0.
        previousPositionX = currentPositionX;
        previousPositionY = currentPositionY;
    }
    
    private final void reverseDirection()
    {
        if (direction == true)
        {
            direction = false;
        }
        else
        {
            direction = true;
        }
    }
    
    private final int sign(double v) {
        // Zero maps to -1, so the result is never zero.
        return v > 0 ? 1 : -1;
    }

    private final void initFields()
    {
        robot = null;
   
        length = 40;
        angle = 90;
        currentLength = 0;
        currentAngle = 0;
        counter = 0;
        random = new Random();
        
        timeSinceLastScan = 10;
        enemyAbsoluteHeading = 0;
        enemyVelocity = 0;
        bulletVelocity = 0;
        bulletPower = 0;
        gammaAngle = 0;
        scannedRobot = "";
        newRobotScanned = true;
        enemyOffset = 0;
        collisionDistance = 0;
        degreeConv = 180 / Math.PI;
        
        direction = true; // True for forward, false for backward
        // 800 falls in the no-fire tier, so nothing is fired before a real scan.
        enemyDistance = 800;
        currentPositionX = 0;
        currentPositionY = 0;
        previousPositionX = 0;
        previousPositionY = 0;
        battleFieldHeight = 0;
        battleFieldWidth = 0;
    }
    
    public BrownianMotion(AdvancedRobot robot)
    {
        initFields();
        
        // The robot is only queried from setAction and the event handlers, never during
        // construction.
        this.robot = robot;
    }
}
