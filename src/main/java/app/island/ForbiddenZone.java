/*
 * Loads a fixed set of blocked grid points once, when the object is built, from the data resource
 * named "islandforbiddenzone", and answers whether a given cell is free of them by scanning that
 * list.
 */
package app.island;

import engine.ComponentBase;
import engine.io.DataReader;
import engine.core.NameKey;
import engine.core.ObjectList;
import engine.core.Point;

public final class ForbiddenZone extends ComponentBase {
    
    public ObjectList forbiddenPoints = null;
    
    public ForbiddenZone()
    {
        NameKey key = new NameKey();
        key.text = "islandforbiddenzone";
        
        forbiddenPoints = new ObjectList();
        DataReader dataReader = new DataReader();
        dataReader.offset = 0;
        
        // If the resource does not open, the list stays empty and isAllowed returns true for every
        // cell.
        if(dataReader.open(key))
        {
            // The count is read as a 16-bit value, and each point then takes two more 16-bit
            // reads, x followed by y.
            short count = dataReader.readShort();
            forbiddenPoints.resize(count);
            
            for(int i=0; i<count; ++i)
            {
                Point pt = new Point();
                pt.x = dataReader.readShort();
                pt.y = dataReader.readShort();
                
                forbiddenPoints.set(i, pt);
            }
        }
    }
    
    public final boolean isAllowed(int x, int y)
    {
        // This is a linear scan with an exact match on both coordinates. A duplicate point in the
        // data changes nothing.
        for(int i=0, n=forbiddenPoints.size(); i<n; ++i)
        {
            Point p = (Point)forbiddenPoints.get(i);
            if(p.x == x && p.y == y) {
                return false;
            }
        }
        
        return true;
    }
}
