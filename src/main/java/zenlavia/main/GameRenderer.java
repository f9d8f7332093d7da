package zenlavia.main;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import engine.GameEngine;
import engine.core.Event;
import engine.core.EventPump;
import engine.core.FrameTiming;
import engine.core.GlCapabilities;
import engine.core.ObjectList;
import engine.core.Rng;
import engine.state.GameState;

import game.GameLoop;

import render.Viewport;

import zenlavia.gl.BaseRenderer;

/**
 * Draws on the GL thread. In multi-threaded mode it trades frames with RenderThread through lock,
 * frameReady and frameIdle.
 */
public final class GameRenderer extends BaseRenderer {


    public static int screenWidth = 0;
    public static int screenHeight = 0;
    /* time stamp updated while the frame is processed */
    public long frameStartTime = 0;
    int unusedCounter = 0;
    long lastTime = 0;
    /* the current game state, renders each frame */
    GameState gameState = GameState.initial;
    /* time elapsed within the frame */
    long frameDuration = 0;
    ObjectList eventQueue = new ObjectList( 10000 );
    int maxMemoryMb = 0;
    long gameStarted = 0;
    /** Set to true for the first frame */
    boolean firstFrame = true;

    /**
     * Called on every new frame by the GL thread.
     */
    @Override
    public final void onDrawFrame( GL10 gl ) {

        /* set thread name for debugging */
        String name = Thread.currentThread().getName();

        // Renames only when needed, so this does not run every frame.
        if( name == null || !name.equalsIgnoreCase( "glthread" ) ) {
            Thread.currentThread().setName( "glthread" );
        }
        /* keep track of time */
        frameDuration = System.currentTimeMillis();
        /* store handle for other classes, so they can draw */
        GameEngine.gl = gl;

        /* clear back buffer */
        gl.glClear( GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT );


        /* everything runs on this thread */
        if( GameEngine.singleThreaded ) {

            /* keep track of time */
            frameDuration = System.currentTimeMillis();
            frameStartTime = System.currentTimeMillis();
            gameStarted = System.currentTimeMillis();
            frameStartTime = System.currentTimeMillis();

            Event.depthRange = 1024f;

            /* use a single event during this complete method */
            Event event = new Event();

            /* keep a handle to draw with */
            event.gl = gl;

            /* delete old textures */
            deleteTextures();

            /* delete old models */
            releaseDrawables();

            /* do some preparation on the very first frame */
            if( firstFrame ) {
                GameLoop.prepare();

                /* set the flag to skip this branch for the rest lifecycle */
                firstFrame = false;
            }

            // The limited-GL path skips event dispatch and the update step.
            if( GlCapabilities.isLimited() ) {
                GameLoop.drawLimited( event );
            } else {
                EventPump.dispatch();
                GameLoop.update();

                gameStarted = System.currentTimeMillis();
                frameStartTime = System.currentTimeMillis();

                GameLoop.draw( event );
                gameStarted = System.currentTimeMillis();
                frameStartTime = System.currentTimeMillis();

            }

            gameState.render( event );
            gameStarted = System.currentTimeMillis();
            frameStartTime = System.currentTimeMillis();

            /* measure time until end of loop */
            frameDuration = System.currentTimeMillis() - frameDuration;

            /* throttle frame rate */
            if( frameDuration < FrameTiming.frameMillis ) {
                try {
                    Thread.sleep( ( FrameTiming.frameMillis ) - frameDuration );
                } catch( InterruptedException e ) {
                    e.printStackTrace();
                }
            } else {
                Thread.yield();
            }

        } else {
            Event.depthRange = 1024f;

            /* use a single event during this complete method */
            Event event = new Event();
            /* keep a handle to draw with */
            event.gl = gl;

            // RenderThread does not update before the first frame, so the first update runs here
            // on the GL thread.
            if( firstFrame ) {

                GameLoop.prepare();

                GameLoop.update();


                firstFrame = false;
            }

            if( GlCapabilities.isLimited() ) {

                GameLoop.drawLimited( event );

                gameState.render( event );
                frameIdle = true;

            } else {
                // Blocks until RenderThread sets frameReady after an update.
                synchronized( lock ) {
                    /* wait for signal that we are ready to transmit */
                    while( !frameReady ) {
                        try {
                            lock.wait();
                        } catch( InterruptedException e ) {
                            e.printStackTrace();
                        }
                    }
                }

				/* delete old textures */
                deleteTextures();

				/* delete old models */
                releaseDrawables();

                // Draws only when the game loop reports a frame; gameState still renders either
                // way.
                if( GameLoop.hasFrame() ) {
                    if( GlCapabilities.isLimited() ) {
                        GameLoop.drawLimited( event );
                    } else {
                        // Holding lock while drawing keeps RenderThread from changing the flags
                        // mid-draw.
                        synchronized( lock ) {
                            GameLoop.draw( event );
                        }
                    }
                }

                /* render models, etc */
                gameState.render( event );

                /* release waiting states and wait for new signal */
                synchronized( lock ) {
                    // frameIdle releases RenderThread; clearing frameReady makes the next GL frame
                    // wait for a fresh update.
                    frameIdle = true;
                    frameReady = false;
                    lock.notifyAll();
                }
            }
        }
        /* Ensure scissor matches viewport */
        Viewport.set( 0 , 0 , screenWidth , screenHeight );
    }

    /**
     * Called upon view changes, such as orientation etc.
     */
    @Override
    public final void onSurfaceChanged( GL10 gl , int width , int height ) {
        /* Backup screen dimensions for later use. */
        screenWidth = width;
        screenHeight = height;

        gl.glViewport( 0 , 0 , screenWidth , screenHeight );

        gl.glMatrixMode( GL10.GL_PROJECTION );
        gl.glLoadIdentity();
        // Logical coordinates with the origin at top left and y growing downward. Depth spans
        // -1024 to 1024, matching Event.depthRange.
        gl.glOrthof( 0 , Rng.getWidth() ,

                Rng.getHeight() , 0 , 1024f , -1024f );

        gl.glMatrixMode( GL10.GL_MODELVIEW );


        /* Ensure scissor matches viewport */
        Viewport.set( 0 , 0 , screenWidth , screenHeight );

		/* Set the background color to black ( rgba ). */
        gl.glClearColor( 0.0f , 0.0f , 0.0f , 0 );

		/* Enable Vertex Buffers */
        gl.glEnableClientState( GL10.GL_VERTEX_ARRAY );
        gl.glEnableClientState( GL10.GL_TEXTURE_COORD_ARRAY );
        gl.glEnableClientState( GL10.GL_COLOR_ARRAY );

        /* Let the game's widgets fit the new size. */
        if( GameLoop.prepared ) {
            client.GameClient.getInstance().panels.onResize( null );
        }
    }

    /**
     * Called upon creation of the GL surface.
     */
    @Override
    public final void onSurfaceCreated( GL10 gl , EGLConfig config ) {
        GameEngine.gl = gl;

        // The scissor stays on; Viewport.set resets it to the full screen after each frame and
        // each size change.
        gl.glEnable( GL10.GL_SCISSOR_TEST );
        gl.glEnable(GL10.GL_BLEND);
        // GL_ONE as the source factor expects colours with alpha already premultiplied.
        gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
        gl.glEnable( GL10.GL_DEPTH_TEST );
        gl.glEnable( GL10.GL_TEXTURE_2D );

    }

}
