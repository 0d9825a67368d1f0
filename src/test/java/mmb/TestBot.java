/*
 * Stands in for the engine around Roskilde, returning fixed field size, headings of 0, and
 * settable position, gun heading and gun heat. Drive and turn commands are appended in order,
 * while radar, gun and fire commands keep only their last value. play runs the robot's own run
 * loop, and execute throws Stop after the given number of turns to end it. Fields are never reset,
 * so later play calls continue from earlier state.
 */
package mmb;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

/**
 * Roskilde outside the engine: fed a position, headings and gun heat, it records the commands its
 * behaviour gives, while run() drives the behaviour as in a battle.
 */
class TestBot extends Roskilde
{
    /**
     * Starts at the centre of the 800 by 600 field.
     */
    double x = 400, y = 300, gunHeading, gunHeat;
    List<Double> aheads = new ArrayList<Double>();
    List<Double> turns = new ArrayList<Double>();
    double radarTurn, gunTurn, firePower;
    boolean radarOnItsOwn;
    private int turnsLeft;

    /**
     * Unchecked, so it passes out of run without a declaration and is caught only in play.
     */
    private static class Stop extends RuntimeException
    {
    }

    /** Runs the robot's own loop for the given number of turns. */
    void play(int count)
    {
        turnsLeft = count;
        try
        {
            run();
        }
        catch (Stop stop)
        {
        }
    }

    public void execute()
    {
        // Decrements before comparing, so count must be at least 1: play(1) returns on the first
        // execute, while 0 would go negative and never stop.
        if (--turnsLeft == 0)
        {
            throw new Stop();
        }
    }

    /**
     * Does nothing, so colour setup in run needs no engine.
     */
    public void setColors(Color body, Color gun, Color radar)
    {
    }

    public double getX()
    {
        return x;
    }

    public double getY()
    {
        return y;
    }

    public double getBattleFieldWidth()
    {
        return 800;
    }

    public double getBattleFieldHeight()
    {
        return 600;
    }

    public double getHeadingRadians()
    {
        return 0;
    }

    public double getRadarHeadingRadians()
    {
        return 0;
    }

    public double getGunHeadingRadians()
    {
        return gunHeading;
    }

    public double getGunHeat()
    {
        return gunHeat;
    }

    public void setAhead(double distance)
    {
        aheads.add(distance);
    }

    public void setTurnRight(double degrees)
    {
        turns.add(degrees);
    }

    public void setTurnRadarLeftRadians(double radians)
    {
        radarTurn = radians;
    }

    public void setTurnGunLeftRadians(double radians)
    {
        gunTurn = radians;
    }

    public void setAdjustRadarForGunTurn(boolean independent)
    {
        radarOnItsOwn = independent;
    }

    public void setFire(double power)
    {
        firePower = power;
    }
}
