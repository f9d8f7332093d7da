/*
 * Represents one stage entry in a list. It shows either an in-progress layout (page 2, with
 * progress bar, icon, value and group names) or a finished layout (page 1). attach gives the scene
 * its view, setData supplies the StageInfo, and bind fills the view from it. Tapping control 12
 * checks whether the stage may be entered. If so, it removes the stage from the shared pagination
 * list, opens a StageLauncher and puts a CountdownActor banner in the client overlay that hands
 * the stage to the launcher when its countdown runs out. Otherwise an alert is shown.
 */
package app.stage;

import app.event.Pagination;
import app.event.StageGroup;
import app.event.StageLauncher;
import app.stagelist.StageInfo;
import app.core.Strings;

import widgets.SceneBase;
import widgets.AlertDialog2;

import client.GameClient;

import engine.ComponentBase;
import engine.core.NameKey;
import engine.core.Event;
import engine.core.Node;
import engine.layout.Actor;
import engine.layout.ProgressBar;
import engine.layout.Sprite;
import engine.layout.TextNode;
import engine.layout.Timer;
import engine.text.TextLayout;

import ui.DialogHelper;
import ui.Transitions;
import ui.WidgetEvent;
import ui.anim.Job;

public final class SelectScene extends SceneBase {
    @Override
    public final void dispose() {
        if (this.resources != null) {
            this.resources.release();
        }

        DialogHelper.disposeChildren(this);
    }

    @Override
    public final void update() {
        DialogHelper.updateChildren(this);
        switch(this.view.pollTapped()) {
            case 12:
                game.sound.play(0);
                Pagination pages = game.pagination;
                StageInfo item = this.stage;
                boolean allowed = true;
                int count = item.groups.size();

                // Groups of kind 8 block entry while the account status is restricted.
                for(int i = 0; i < count; ++i) {
                    if (((StageGroup) item.groups.get(i)).kind == 8 && GameClient.getInstance().account.status.isRestricted()) {
                        allowed = false;
                        break;
                    }
                }

                boolean opened;
                if (allowed) {
                    // The stage leaves the pagination list before launcher.open receives that
                    // list.
                    pages.stages.remove(item);
                    StageLauncher launcher = new StageLauncher();
                    launcher.open(pages, 1);
                    CountdownActor banner = new CountdownActor();

                    // The launcher is the banner's MessageHandler, so it is called with this stage
                    // when the banner's countdown reaches zero.
                    banner.onFinish = launcher;
                    banner.stage = item;
                    NameKey title = item.title;
                    // Node 1 of the banner sprite is used as its title label. Its text, alignment
                    // and style feed the measuring layout below, so the measured height matches
                    // how the label will render.
                    TextNode label = (TextNode) banner.sprite.nodes().get(1);
                    label.text = title;
                    label.align = 6;
                    Node bounds = banner.sprite.childBounds(1);
                    TextLayout layout = new TextLayout();
                    layout.setArea(bounds.width, bounds.height);
                    layout.setStyle(label.font, 0, 0, label.color, label.outline, label.shadow, 6, label.lineGap);
                    layout.setText(title);
                    layout.measure();
                    // Grow the banner when the title needs more room than the label offers.
                    if (layout.height > bounds.height) {
                        // For example, a label 20 high whose title measures 32 makes the sprite 12
                        // taller.
                        banner.sprite.height += layout.height - bounds.height;
                    }

                    // The banner waits 60 update frames before sliding away, as counted in
                    // CountdownActor.update.
                    banner.countdown = 60;
                    banner.x = (banner.width - banner.sprite.width) / 2;
                    banner.y = 4;
                    banner.width = banner.sprite.width;
                    banner.height = banner.sprite.height;
                    // The slide-in starts with the banner's bottom edge at y 0 and ends with its
                    // top at y 4.
                    int startY = 0 - banner.height;
                    Job job = new Job();
                    Job.setup(job, banner, false, 6, banner.x, startY, banner.width, banner.height, banner.x, banner.y, banner.width, banner.height);
                    // The banner goes into the client overlay, not into this scene's children,
                    // together with its slide-in job.
                    DialogHelper.addChild(GameClient.getInstance().overlay, banner, job);
                    opened = true;
                } else {
                    opened = false;
                }

                if (opened) {
                    // After a successful entry the item switches to its finished layout.
                    this.refresh();
                } else {
                    // Refused entry shows the text for string id 1334909 in an AlertDialog2.
                    NameKey message = Strings.get(1334909);
                    AlertDialog2 alert = new AlertDialog2();
                    alert.show(message, 6, 1, null);
                }
                break;
            default:
                break;
        }

        DialogHelper.commitChildren(this);
    }

    @Override
    public final void addEffect(WidgetEvent effect) {
        Transitions.applyEffect(this, effect);
    }

    @Override
    public final void detachEffect(Transitions child, WidgetEvent effect) {
        DialogHelper.detachEffectFrom(this, child, effect);
    }

    @Override
    public final void attachEffect(Transitions child, WidgetEvent effect) {
        DialogHelper.attachEffectTo(this, child, effect);
    }

    @Override
    public final boolean isBusy() {
        return Transitions.hasActiveEffects(this);
    }

    @Override
    public final void draw(Event event) {
        // Children are drawn before the view here, so the view is painted over them.
        DialogHelper.drawChildren(this, event);
        this.view.left = (short) Transitions.screenX(this);
        this.view.top = (short) Transitions.screenY(this);
        this.view.width = (short) this.width;
        this.view.height = (short) this.height;
        this.view.color = Event.blend(this.opacity, this.tint);
        // progressBar is assigned only by bind for an incomplete stage, so bind must run before
        // the first draw of such a stage.
        if (!this.stage.completed) {
            this.progressBar.value = this.stage.progress;
        }

        this.view.draw(event);
    }

    @Override
    public final void drawAt(Event event, int x, int y) {
    }

    @Override
    public final Transitions find(NameKey key, boolean deep) {
        return DialogHelper.findChild(this, key, deep);
    }

    @Override
    public final Node getBounds(int id) {
        return null;
    }

    public Sprite view;
    public StageInfo stage = (StageInfo) SelectScene.placeholder;
    public ProgressBar progressBar;
    public Timer resources;

    /**
     * Switches the view to page 1 and fills icon child 7 and value child 4. bind uses it for
     * completed stages, and update uses it after a successful entry.
     */
    private void refresh() {
        this.view.page = 1;
        Actor icon = (Actor) this.view.child(7);
        icon.image = this.stage.title;
        TextNode label = (TextNode) this.view.child(4);
        label.text = game.format(this.stage.value, false, null);
    }

    @Override
    public final ComponentBase getData() {
        return this.stage;
    }

    @Override
    public final void setData(ComponentBase data) {
        this.stage = (StageInfo) data;
    }

    /**
     * Chooses the layout from stage.completed. Incomplete stages get page 2 and its children 8, 9,
     * 10 and 12; completed ones go through refresh.
     */
    @Override
    public final void bind() {
        if (!this.stage.completed) {
            this.view.page = 2;
            this.progressBar = (ProgressBar) view.child(12);
            Actor icon = (Actor) view.child(9);
            icon.image = this.stage.title;
            TextNode valueLabel = (TextNode) view.child(10);
            valueLabel.text = game.format(this.stage.value, false, null);
            TextNode groupsLabel = (TextNode) view.child(8);
            StageInfo info = this.stage;
            NameKey separator = new NameKey("|");
            NameKey joined = new NameKey();
            int count = info.groups.size();

            // Join the group names with "|".
            for(int i = 0; i < count; ++i) {
                StageGroup group = (StageGroup) info.groups.get(i);
                NameKey name = group.getName();
                // Null names are skipped, and the separator is added only once something has been
                // joined, so the names A, null, B give A|B.
                if (name != null) {
                    if (joined.length() > 0) {
                        joined = joined.concat(separator);
                    }

                    joined = joined.concat(name);
                }
            }

            groupsLabel.text = joined;
        } else {
            this.refresh();
        }

    }

    @Override
    public final boolean isSelectable() {
        return false;
    }

    @Override
    public final void onRecycle() {
    }

    /**
     * Page 2 is set both for prepare and for sizing, so the scene's width and height come from the
     * in-progress layout.
     */
    public final void attach(Sprite widget) {
        this.view = widget;
        widget.page = 2;
        widget.prepare();
        this.width = widget.width;
        this.height = widget.height;
    }

    /**
     * The copy gets a copy of the view but keeps the placeholder stage until setData is called.
     */
    @Override
    public final SceneBase copy() {
        Sprite copiedView = this.view.copy();
        SelectScene scene = new SelectScene();
        scene.attach(copiedView);
        return scene;
    }
}
