// Stand-in for the dalvovio native core (the real core can't be had here).
// The Core object: folders, persisted state, library scanning, transcoding with ffmpeg,
// the models sent to the EventHandler, and the exported Core methods.

use crate::ffi::*;
use crate::{discovery_dir, lock, log, log_contents, net, now, random_hex, valid_id};
use std::collections::{BTreeMap, HashMap, HashSet, VecDeque};
use std::ffi::c_void;
use std::fs;
use std::net::{TcpListener, TcpStream};
use std::path::{Path, PathBuf};
use std::process::{Command, Stdio};
use std::sync::atomic::Ordering::SeqCst;
use std::sync::{Arc, Condvar, Mutex};
use std::thread;
use std::time::Duration;

pub const LIB: u8 = 1;
pub const NODE: u8 = 2;
pub const STATS: u8 = 4;

pub const WAITING: i32 = 1;
pub const IN_PROGRESS: i32 = 2;
pub const DOWNLOADED: i32 = 3;
pub const FAILED: i32 = 4;

const AUDIO: &[&str] = &["mp3", "flac", "ogg", "oga", "opus", "m4a", "wav", "aac", "aiff", "aif", "wma", "alac", "ape", "wv"];

/// A transcode format: the tag of the Kotlin TranscodeFormat enum (1..=4).
#[derive(Clone, Copy, PartialEq, Eq, Debug)]
pub struct Fmt(pub i32);

impl Fmt {
    pub fn from_tag(t: i32) -> Option<Fmt> {
        (1..=4).contains(&t).then_some(Fmt(t))
    }
    pub fn name(self) -> &'static str {
        ["opus128", "opus64", "mp3v0", "mp3v5"][(self.0 - 1) as usize]
    }
    pub fn ext(self) -> &'static str {
        if self.0 <= 2 {
            "opus"
        } else {
            "mp3"
        }
    }
    fn args(self) -> [&'static str; 4] {
        match self.0 {
            1 => ["-c:a", "libopus", "-b:a", "128k"],
            2 => ["-c:a", "libopus", "-b:a", "64k"],
            3 => ["-c:a", "libmp3lame", "-q:a", "0"],
            _ => ["-c:a", "libmp3lame", "-q:a", "5"],
        }
    }
    fn kbps(self) -> u64 {
        [128, 64, 245, 130][(self.0 - 1) as usize]
    }
}

#[derive(Clone)]
pub enum Peer {
    Pending,
    Accepted,
    Closed(Option<String>),
}

#[derive(Clone)]
pub enum Prog {
    Requested,
    Transcoding,
    Ready,
    InProgress(u64, Counter),
    Finished(u64),
    Failed(String),
}

#[derive(Clone)]
pub struct Job {
    pub id: u64,
    pub root: String,
    pub path: String,
    pub size: Option<u64>,
    pub prog: Prog,
}

impl Job {
    /// Not started yet (these are dropped when the client pauses).
    pub fn waiting(&self) -> bool {
        matches!(self.prog, Prog::Requested | Prog::Transcoding | Prog::Ready)
    }
    pub fn active(&self) -> bool {
        self.waiting() || matches!(self.prog, Prog::InProgress(..))
    }
}

#[derive(Clone)]
pub struct FileEntry {
    pub rel: String,
    pub size: u64,
    pub mtime: u64,
}

pub struct Root {
    pub name: String,
    pub path: PathBuf,
    pub files: Vec<FileEntry>,
    gen: u64,
}

pub struct Trusted {
    pub id: String,
    pub name: String,
    pub at: Option<u64>,
}

pub struct Recent {
    pub id: String,
    pub name: String,
    pub at: u64,
}

/// A peer connected to us that we serve files to (NodeModel.servers).
pub struct ServerSess {
    pub name: String,
    pub at: u64,
    pub state: Peer,
    pub fmt: Option<Fmt>,
    pub jobs: Vec<Job>,
    pub conn: Arc<net::Conn>,
    pub sid: u64,
}

/// A peer we connected to and download from (NodeModel.clients).
pub struct ClientSess {
    pub name: String,
    pub at: u64,
    pub state: Peer,
    pub latency: Option<u64>,
    pub index: Option<Vec<(String, String, i32, u64)>>,
    pub status: BTreeMap<(String, String), i32>,
    pub jobs: Vec<Job>,
    pub counters: HashMap<u64, Counter>,
    pub paused: bool,
    pub conn: Arc<net::Conn>,
    pub sid: u64,
}

#[derive(Default)]
pub struct State {
    pub roots: Vec<Root>,
    pub scanning: u32,
    pub trusted: Vec<Trusted>,
    pub recent: Vec<Recent>,
    /// launches, server sessions, client sessions, server files, client files, server bytes, client bytes
    pub stats: [u64; 7],
    pub servers: BTreeMap<String, ServerSess>,
    pub clients: BTreeMap<String, ClientSess>,
    pub download_dir: Option<PathBuf>,
    pub next_id: u64,
    pub conn_success: u64,
    tc_queue: VecDeque<(PathBuf, PathBuf, Fmt)>,
    tc_running: HashSet<PathBuf>,
    pub tc_failed: HashMap<PathBuf, String>,
    pub shut: bool,
}

pub struct Core {
    pub id: String,
    pub name: String,
    handler: u64,
    echo: bool,
    data_dir: Option<PathBuf>,
    cache_dir: PathBuf,
    tc_dir: PathBuf,
    temp_cache: bool,
    port: u16,
    pub st: Mutex<State>,
    /// Woken on every change that background workers wait for (jobs, transcodes, shutdown).
    pub cv: Condvar,
    ev: Mutex<(u8, bool)>,
    ev_cv: Condvar,
    pub sent: Counter,
    pub recv: Counter,
    /// transcodes queued, in progress, ready (files in the folder), failed
    tc: [Counter; 4],
}

/// What Kotlin holds: dropping the last reference shuts the core down.
pub struct CoreHandle(pub Arc<Core>);

impl Drop for CoreHandle {
    fn drop(&mut self) {
        self.0.shutdown();
    }
}

pub struct Opts {
    echo: bool,
    mem: bool,
    dirs: Option<(String, String)>,
}

fn xdg(var: &str, fallback: &str) -> PathBuf {
    match std::env::var_os(var) {
        Some(v) if !v.is_empty() => PathBuf::from(v),
        _ => PathBuf::from(std::env::var_os("HOME").unwrap_or_else(|| "/tmp".into())).join(fallback),
    }
    .join("dalvovio")
}

fn write_atomic(path: &Path, data: &[u8]) -> Result<(), String> {
    let tmp = path.with_extension(format!("tmp{}", random_hex(4)));
    fs::write(&tmp, data).and_then(|_| fs::rename(&tmp, path)).map_err(|e| {
        let _ = fs::remove_file(&tmp);
        format!("cannot write {}: {e}", path.display())
    })
}

fn esc(s: &str) -> String {
    s.replace('\\', "\\\\").replace('\t', "\\t").replace('\n', "\\n")
}

fn unesc(s: &str) -> String {
    let mut out = String::new();
    let mut it = s.chars();
    while let Some(c) = it.next() {
        if c == '\\' {
            match it.next() {
                Some('t') => out.push('\t'),
                Some('n') => out.push('\n'),
                Some(o) => out.push(o),
                None => {}
            }
        } else {
            out.push(c);
        }
    }
    out
}

fn fnv(b: &[u8]) -> u64 {
    b.iter().fold(0xcbf29ce484222325u64, |h, &x| (h ^ x as u64).wrapping_mul(0x100000001b3))
}

fn mtime(m: &fs::Metadata) -> u64 {
    m.modified().ok().and_then(|t| t.duration_since(std::time::UNIX_EPOCH).ok()).map(|d| d.as_secs()).unwrap_or(0)
}

fn is_audio(p: &Path) -> bool {
    p.extension().and_then(|e| e.to_str()).is_some_and(|e| AUDIO.contains(&e.to_ascii_lowercase().as_str()))
}

/// Audio files under a folder, with paths relative to it (symlinked folders are not followed).
fn walk(root: &Path) -> Vec<FileEntry> {
    let mut out = Vec::new();
    let mut stack = vec![root.to_path_buf()];
    while let Some(d) = stack.pop() {
        let Ok(rd) = fs::read_dir(&d) else { continue };
        for e in rd.flatten() {
            let p = e.path();
            match e.file_type() {
                Ok(t) if t.is_dir() => stack.push(p),
                Ok(_) if is_audio(&p) => {
                    if let (Ok(m), Ok(rel)) = (fs::metadata(&p), p.strip_prefix(root)) {
                        if m.is_file() {
                            let rel = rel.components().map(|c| c.as_os_str().to_string_lossy()).collect::<Vec<_>>().join("/");
                            out.push(FileEntry { rel, size: m.len(), mtime: mtime(&m) });
                        }
                    }
                }
                _ => {}
            }
        }
    }
    out.sort_by(|a, b| a.rel.cmp(&b.rel));
    out
}

fn dir_files(dir: &Path) -> Vec<(PathBuf, u64)> {
    let Ok(rd) = fs::read_dir(dir) else { return Vec::new() };
    rd.flatten()
        .filter(|e| e.file_type().is_ok_and(|t| t.is_file()) && !e.file_name().to_string_lossy().contains(".tmp."))
        .map(|e| (e.path(), e.metadata().map(|m| m.len()).unwrap_or(0)))
        .collect()
}

fn run_ffmpeg(src: &Path, dst: &Path, f: Fmt) -> Result<(), String> {
    let tmp = dst.with_extension(format!("tmp.{}", f.ext()));
    let out = Command::new("ffmpeg")
        .args(["-nostdin", "-y", "-loglevel", "error", "-i"])
        .arg(src)
        .args(["-vn", "-map_metadata", "0"])
        .args(f.args())
        .arg(&tmp)
        .stdin(Stdio::null())
        .stdout(Stdio::null())
        .stderr(Stdio::piped())
        .output()
        .map_err(|e| format!("ffmpeg could not be started: {e}"))?;
    if !out.status.success() {
        let _ = fs::remove_file(&tmp);
        let err = String::from_utf8_lossy(&out.stderr);
        return Err(format!("ffmpeg failed ({}): {}", out.status, err.trim().lines().last().unwrap_or("")));
    }
    fs::rename(&tmp, dst).map_err(|e| format!("cannot store the transcode: {e}"))
}

impl Core {
    pub fn start(handler: u64, o: Opts) -> Result<Arc<Core>, String> {
        // inMemory: no data folder at all; the cache is the given one, else a temp folder that
        // is deleted at shutdown (transcodes need files for ffmpeg)
        let temp_cache = o.mem && o.dirs.is_none();
        let (data_dir, cache_dir) = match o.dirs {
            Some((d, c)) => ((!o.mem).then(|| PathBuf::from(d)), PathBuf::from(c)),
            None if o.mem => (None, std::env::temp_dir().join(format!("dalvovio-mem-{}", random_hex(8)))),
            None => (Some(xdg("XDG_DATA_HOME", ".local/share")), xdg("XDG_CACHE_HOME", ".cache")),
        };
        let tc_dir = cache_dir.join("transcodes");
        fs::create_dir_all(&tc_dir).map_err(|e| format!("cannot create the cache folder {}: {e}", tc_dir.display()))?;
        if let Some(d) = &data_dir {
            fs::create_dir_all(d).map_err(|e| format!("cannot create the data folder {}: {e}", d.display()))?;
        }
        let stored = data_dir.as_ref().and_then(|d| fs::read_to_string(d.join("endpoint_id")).ok());
        let id = match stored.map(|s| s.trim().to_ascii_lowercase()).filter(|s| valid_id(s)) {
            Some(id) => id,
            None => {
                let id = random_hex(32);
                if let Some(d) = &data_dir {
                    write_atomic(&d.join("endpoint_id"), id.as_bytes())?;
                }
                id
            }
        };
        let listener = TcpListener::bind("127.0.0.1:0").map_err(|e| format!("cannot listen on the loopback: {e}"))?;
        let port = listener.local_addr().map_err(|e| e.to_string())?.port();
        let disc = discovery_dir();
        fs::create_dir_all(&disc).map_err(|e| format!("cannot create the discovery folder {}: {e}", disc.display()))?;
        write_atomic(&disc.join(&id), port.to_string().as_bytes())?;

        let mut st = State::default();
        if let Some(d) = &data_dir {
            load(&d.join("state.txt"), &mut st);
        }
        st.stats[0] += 1;
        let core = Arc::new(Core {
            id,
            name: crate::device_name(),
            handler,
            echo: o.echo,
            data_dir,
            cache_dir,
            tc_dir,
            temp_cache,
            port,
            st: Mutex::new(State::default()),
            cv: Condvar::new(),
            ev: Mutex::new((0, false)),
            ev_cv: Condvar::new(),
            sent: Counter::default(),
            recv: Counter::default(),
            tc: Default::default(),
        });
        core.save(&st);
        {
            let mut g = lock(&core.st);
            *g = st;
            for i in 0..g.roots.len() {
                core.scan(&mut g, i);
            }
        }
        let c = core.clone();
        thread::spawn(move || c.emitter());
        let c = core.clone();
        thread::spawn(move || c.transcoder());
        let c = core.clone();
        thread::spawn(move || {
            for s in listener.incoming() {
                if lock(&c.st).shut {
                    break;
                }
                if let Ok(s) = s {
                    let c = c.clone();
                    thread::spawn(move || net::serve(c, s));
                }
            }
        });
        core.log("INFO", &format!("started: endpoint {} listening on 127.0.0.1:{port}", core.id));
        core.notify(LIB | NODE | STATS);
        Ok(core)
    }

    pub fn log(&self, level: &str, msg: &str) {
        log(level, &format!("core {}", &self.id[..8]), msg, self.echo);
    }

    /// Marks models as changed; the emitter thread sends fresh snapshots (never under a lock).
    pub fn notify(&self, what: u8) {
        lock(&self.ev).0 |= what;
        self.ev_cv.notify_all();
    }

    fn emitter(&self) {
        loop {
            let (what, stop) = {
                let mut g = lock(&self.ev);
                while g.0 == 0 && !g.1 {
                    g = self.ev_cv.wait(g).unwrap_or_else(|e| e.into_inner());
                }
                let r = (g.0, g.1);
                g.0 = 0;
                r
            };
            let sends: [(u8, usize, fn(&Core) -> Vec<u8>); 3] =
                [(LIB, ON_LIBRARY, Core::library_model), (NODE, ON_NODE, Core::node_model), (STATS, ON_STATS, Core::stats_model)];
            for (bit, which, build) in sends {
                if what & bit != 0 {
                    if let Err(e) = handler_call(which, self.handler, build(self)) {
                        self.log("WARN", &e);
                    }
                }
            }
            if stop {
                handler_free(self.handler);
                return;
            }
        }
    }

    pub fn shutdown(&self) {
        {
            let mut st = lock(&self.st);
            if st.shut {
                return;
            }
            st.shut = true;
            net::close_all(self, &mut st);
        }
        self.cv.notify_all();
        let f = discovery_dir().join(&self.id);
        if fs::read_to_string(&f).is_ok_and(|p| p.trim() == self.port.to_string()) {
            let _ = fs::remove_file(&f);
        }
        let _ = TcpStream::connect(("127.0.0.1", self.port)); // wakes the accept loop
        if self.temp_cache {
            let _ = fs::remove_dir_all(&self.cache_dir);
        }
        self.log("INFO", "shut down");
        lock(&self.ev).1 = true;
        self.notify(NODE);
    }

    pub fn save(&self, st: &State) {
        let Some(d) = &self.data_dir else { return };
        let mut out = String::from("# dalvovio stand-in state\n");
        for r in &st.roots {
            out += &format!("root\t{}\t{}\n", esc(&r.name), esc(&r.path.to_string_lossy()));
        }
        for t in &st.trusted {
            let at = t.at.map(|a| a.to_string()).unwrap_or("-".into());
            out += &format!("trusted\t{}\t{at}\t{}\n", t.id, esc(&t.name));
        }
        for r in &st.recent {
            out += &format!("recent\t{}\t{}\t{}\n", r.id, r.at, esc(&r.name));
        }
        out += &format!("stats\t{}\n", st.stats.map(|v| v.to_string()).join("\t"));
        if let Err(e) = write_atomic(&d.join("state.txt"), out.as_bytes()) {
            self.log("ERROR", &e);
        }
    }

    // ---- library ----

    fn scan(self: &Arc<Self>, st: &mut State, i: usize) {
        st.scanning += 1;
        st.next_id += 1;
        let gen = st.next_id;
        let r = &mut st.roots[i];
        r.gen = gen;
        let (name, path, core) = (r.name.clone(), r.path.clone(), self.clone());
        thread::spawn(move || {
            let files = walk(&path);
            let n = files.len();
            {
                let mut st = lock(&core.st);
                if let Some(r) = st.roots.iter_mut().find(|r| r.name == name && r.gen == gen) {
                    r.files = files;
                }
                st.scanning -= 1;
                net::push_index(&core, &st);
            }
            core.log("INFO", &format!("scanned library root {name:?}: {n} audio files"));
            core.notify(LIB);
        });
    }

    fn add_root(self: &Arc<Self>, name: String, path: String) -> Result<(), String> {
        let name = name.trim().to_string();
        if name.is_empty() {
            return Err("a library root needs a name".into());
        }
        match fs::metadata(&path) {
            Err(e) => return Err(format!("the folder {path:?} cannot be used: {e}")),
            Ok(m) if !m.is_dir() => return Err(format!("{path:?} is not a folder")),
            Ok(_) => {}
        }
        let mut st = lock(&self.st);
        if st.roots.iter().any(|r| r.name == name) {
            return Err(format!("a library root named {name:?} already exists"));
        }
        st.roots.push(Root { name: name.clone(), path: PathBuf::from(&path), files: Vec::new(), gen: 0 });
        let i = st.roots.len() - 1;
        self.scan(&mut st, i);
        self.save(&st);
        drop(st);
        self.log("INFO", &format!("added library root {name:?} at {path}"));
        self.notify(LIB);
        Ok(())
    }

    /// A library file by root name and relative path: its absolute path and entry.
    pub fn find_file(st: &State, root: &str, path: &str) -> Option<(PathBuf, FileEntry)> {
        let r = st.roots.iter().find(|r| r.name == root)?;
        let f = r.files.iter().find(|f| f.rel == path)?;
        Some((r.path.join(&f.rel), f.clone()))
    }

    // ---- transcodes ----

    /// Where the transcode of a source file goes; a changed source gets a new name.
    pub fn tc_path(&self, src: &Path, f: &FileEntry, fmt: Fmt) -> PathBuf {
        let key = format!("{}\0{}\0{}", src.display(), f.size, f.mtime);
        self.tc_dir.join(format!("{:016x}-{}.{}", fnv(key.as_bytes()), fmt.name(), fmt.ext()))
    }

    pub fn estimate(f: &FileEntry, fmt: Fmt) -> u64 {
        let ext = f.rel.rsplit('.').next().unwrap_or("").to_ascii_lowercase();
        let src_kbps = match ext.as_str() {
            "wav" | "aiff" | "aif" => 1411,
            "flac" | "alac" | "ape" | "wv" => 900,
            _ => 256,
        };
        f.size * fmt.kbps() / src_kbps
    }

    pub fn enqueue_tc(&self, st: &mut State, src: PathBuf, dst: PathBuf, fmt: Fmt) {
        if dst.is_file() || st.tc_running.contains(&dst) || st.tc_queue.iter().any(|t| t.1 == dst) {
            return;
        }
        st.tc_failed.remove(&dst);
        st.tc_queue.push_back((src, dst, fmt));
        self.tc[0].fetch_add(1, SeqCst);
        self.cv.notify_all();
        self.notify(LIB);
    }

    fn transcoder(&self) {
        loop {
            let (src, dst, fmt) = {
                let mut st = lock(&self.st);
                loop {
                    if st.shut {
                        return;
                    }
                    if let Some(t) = st.tc_queue.pop_front() {
                        st.tc_running.insert(t.1.clone());
                        break t;
                    }
                    st = self.cv.wait_timeout(st, Duration::from_secs(1)).unwrap_or_else(|e| e.into_inner()).0;
                }
            };
            self.tc[0].fetch_sub(1, SeqCst);
            self.tc[1].fetch_add(1, SeqCst);
            self.notify(LIB);
            let r = run_ffmpeg(&src, &dst, fmt);
            self.tc[1].fetch_sub(1, SeqCst);
            match &r {
                Ok(()) => self.log("INFO", &format!("transcoded {} to {}", src.display(), fmt.name())),
                Err(e) => {
                    self.tc[3].fetch_add(1, SeqCst);
                    self.log("ERROR", &format!("transcoding {} failed: {e}", src.display()))
                }
            }
            let mut st = lock(&self.st);
            st.tc_running.remove(&dst);
            if let Err(e) = r {
                st.tc_failed.insert(dst, e);
            }
            drop(st);
            self.cv.notify_all();
            self.notify(LIB);
        }
    }

    fn request_transcodes(&self, fmt: Fmt, paths: Vec<String>) -> Result<(), String> {
        let mut st = lock(&self.st);
        let mut unknown = Vec::new();
        for p in paths {
            let found = st.roots.iter().find_map(|r| {
                let f = r.files.iter().find(|f| r.path.join(&f.rel) == Path::new(&p) || format!("{}/{}", r.name, f.rel) == p)?;
                Some((r.path.join(&f.rel), f.clone()))
            });
            match found {
                Some((src, f)) => {
                    let dst = self.tc_path(&src, &f, fmt);
                    self.enqueue_tc(&mut st, src, dst, fmt);
                }
                None => unknown.push(p),
            }
        }
        if unknown.is_empty() {
            Ok(())
        } else {
            Err(format!("not library files: {}", unknown.join(", ")))
        }
    }

    /// Deletes transcodes whose source is no longer a library file (or has changed since).
    fn delete_transcodes(&self, all: bool) {
        let keep: HashSet<PathBuf> = if all {
            HashSet::new()
        } else {
            let st = lock(&self.st);
            let mut keep: HashSet<PathBuf> = st.tc_running.clone();
            for r in &st.roots {
                for f in &r.files {
                    for t in 1..=4 {
                        keep.insert(self.tc_path(&r.path.join(&f.rel), f, Fmt(t)));
                    }
                }
            }
            keep
        };
        let mut n = 0;
        for (p, _) in dir_files(&self.tc_dir) {
            if !keep.contains(&p) && fs::remove_file(&p).is_ok() {
                n += 1;
            }
        }
        lock(&self.st).tc_failed.clear();
        self.log("INFO", &format!("deleted {n} {} transcodes", if all { "cached" } else { "unused" }));
        self.notify(LIB);
    }

    // ---- models ----

    fn library_model(&self) -> Vec<u8> {
        // the ready count and the size both describe the files in the folder now
        let files = dir_files(&self.tc_dir);
        self.tc[2].store(files.len() as u64, SeqCst);
        let size: u64 = files.iter().map(|f| f.1).sum();
        let st = lock(&self.st);
        let mut w = W::default();
        w.bool(st.scanning > 0).i32(st.roots.len() as i32);
        for r in &st.roots {
            w.str(&r.name).str(&r.path.to_string_lossy()).u64(r.files.len() as u64);
        }
        w.str(&self.tc_dir.to_string_lossy()).i32(3).u64(size);
        for c in &self.tc {
            w.ptr(c);
        }
        w.0
    }

    fn node_model(&self) -> Vec<u8> {
        let st = lock(&self.st);
        let mut w = W::default();
        let (sent, recv) = (self.sent.load(SeqCst), self.recv.load(SeqCst));
        w.str(&self.id).str("none (loopback)").u64(sent).u64(0).u64(0).u64(recv).u64(0).u64(0);
        w.u64(st.conn_success).u64(st.conn_success);
        w.i32(st.servers.len() as i32);
        for (id, s) in &st.servers {
            w.str(id).str(&s.name).str(id).u64(s.at);
            write_peer(&mut w, &s.state);
            w.str("direct (loopback)").opt_u64(None);
            write_jobs(&mut w, &s.jobs, false);
        }
        w.i32(st.clients.len() as i32);
        for (id, c) in &st.clients {
            w.str(id).str(&c.name).str(id).u64(c.at);
            write_peer(&mut w, &c.state);
            w.str("direct (loopback)").opt_u64(c.latency);
            match &c.index {
                None => w.u8(0),
                Some(items) => {
                    w.u8(1).i32(items.len() as i32);
                    for (root, path, tag, size) in items {
                        w.str(id).str(root).str(path).i32(*tag).u64(*size);
                        match c.status.get(&(root.clone(), path.clone())) {
                            Some(s) => w.u8(1).i32(*s),
                            None => w.u8(0),
                        };
                    }
                    &mut w
                }
            };
            write_jobs(&mut w, &c.jobs, false);
            w.bool(c.paused);
        }
        w.i32(st.trusted.len() as i32);
        for t in &st.trusted {
            w.str(&t.id).str(&t.name).opt_u64(t.at);
        }
        w.i32(st.recent.len() as i32);
        for r in &st.recent {
            w.str(&r.id).str(&r.name).u64(r.at);
        }
        w.0
    }

    fn stats_model(&self) -> Vec<u8> {
        let st = lock(&self.st);
        let mut w = W::default();
        for v in st.stats {
            w.u64(v);
        }
        w.0
    }
}

pub fn write_peer(w: &mut W, p: &Peer) {
    match p {
        Peer::Pending => w.i32(1),
        Peer::Accepted => w.i32(2),
        Peer::Closed(e) => w.i32(3).opt_str(e.as_deref()),
    };
}

/// Jobs as a TransferJobModel sequence; on the wire the live counter becomes its value.
pub fn write_jobs(w: &mut W, jobs: &[Job], wire: bool) {
    w.i32(jobs.len() as i32);
    for j in jobs {
        w.u64(j.id).str(&j.root).str(&j.path).opt_u64(j.size);
        match &j.prog {
            Prog::Requested => w.i32(1),
            Prog::Transcoding => w.i32(2),
            Prog::Ready => w.i32(3),
            Prog::InProgress(t, c) if wire => w.i32(4).u64(*t).u64(c.load(SeqCst)),
            Prog::InProgress(t, c) => w.i32(4).u64(*t).ptr(c),
            Prog::Finished(t) => w.i32(5).u64(*t),
            Prog::Failed(e) => w.i32(6).str(e),
        };
    }
}

fn load(path: &Path, st: &mut State) {
    let Ok(text) = fs::read_to_string(path) else { return };
    for line in text.lines() {
        let f: Vec<String> = line.split('\t').map(unesc).collect();
        let num = |i: usize| f.get(i).and_then(|v| v.parse::<u64>().ok());
        match (f[0].as_str(), f.len()) {
            ("root", 3) => st.roots.push(Root { name: f[1].clone(), path: PathBuf::from(&f[2]), files: Vec::new(), gen: 0 }),
            ("trusted", 4) => st.trusted.push(Trusted { id: f[1].clone(), at: num(2), name: f[3].clone() }),
            ("recent", 4) => st.recent.push(Recent { id: f[1].clone(), at: num(2).unwrap_or(0), name: f[3].clone() }),
            ("stats", 8) => (0..7).for_each(|i| st.stats[i] = num(i + 1).unwrap_or(0)),
            _ => {}
        }
    }
}

// ---- exported Core methods -------------------------------------------------------------------

fn release_core(p: usize) {
    unsafe { drop(Arc::from_raw(p as *const CoreHandle)) };
}

#[no_mangle]
pub extern "C" fn uniffi_dalvovio_fn_constructor_core_start(handler: *const c_void, options: RustBuffer) -> i64 {
    let opts = options.into_vec();
    let handler = handler as u64;
    spawn_future(move |_| {
        let mut r = Rd::new(&opts);
        let o = (|| {
            let (echo, mem) = (r.bool()?, r.bool()?);
            let dirs = if r.u8()? != 0 { Some((r.str()?, r.str()?)) } else { None };
            Ok::<_, String>(Opts { echo, mem, dirs })
        })();
        match o.and_then(|o| Core::start(handler, o)) {
            Ok(core) => Ok(Val::Ptr(Arc::into_raw(Arc::new(CoreHandle(core))) as usize, release_core)),
            Err(e) => {
                handler_free(handler);
                log("ERROR", "core", &format!("start failed: {e}"), true);
                Err(e)
            }
        }
    })
}

#[no_mangle]
pub extern "C" fn uniffi_dalvovio_fn_clone_core(p: *const c_void, _st: *mut RustCallStatus) -> *const c_void {
    unsafe { Arc::increment_strong_count(p as *const CoreHandle) };
    p
}

#[no_mangle]
pub extern "C" fn uniffi_dalvovio_fn_free_core(p: *const c_void, _st: *mut RustCallStatus) {
    if !p.is_null() {
        release_core(p as usize);
    }
}

#[no_mangle]
pub extern "C" fn uniffi_dalvovio_fn_method_core_connect(p: *const c_void, fmt: RustBuffer, id: RustBuffer) -> i64 {
    let (fmt, id) = (fmt.into_vec(), id.into_vec());
    let h = (!p.is_null()).then(|| unsafe { Arc::from_raw(p as *const CoreHandle) });
    spawn_future(move |_| {
        let h = h.ok_or("null Core pointer")?;
        let mut r = Rd::new(&fmt);
        let f = if r.u8()? != 0 { Fmt::from_tag(r.i32()?) } else { None };
        net::connect(&h.0, f, s(id)?)?;
        Ok(Val::Unit)
    })
}

/// An exported Core method: it consumes the (cloned) Core reference Kotlin passes in.
macro_rules! method {
    ($name:ident($($a:ident),*) -> $ret:ty, |$c:ident| $body:expr) => {
        #[no_mangle]
        pub extern "C" fn $name(p: *const c_void, $($a: RustBuffer,)* st: *mut RustCallStatus) -> $ret {
            $(let $a = $a.into_vec();)*
            call(st, move || {
                if p.is_null() {
                    return Err("null Core pointer".to_string());
                }
                let h = unsafe { Arc::from_raw(p as *const CoreHandle) };
                let $c: &Arc<Core> = &h.0;
                let r: Result<$ret, String> = $body;
                r
            })
        }
    };
}

fn id_arg(v: Vec<u8>) -> Result<String, String> {
    Ok(s(v)?.trim().to_ascii_lowercase())
}

method!(uniffi_dalvovio_fn_method_core_accept_connection(id) -> (), |c| net::accept_cmd(c, &id_arg(id)?, false));
method!(uniffi_dalvovio_fn_method_core_accept_connection_and_trust(id) -> (), |c| net::accept_cmd(c, &id_arg(id)?, true));
method!(uniffi_dalvovio_fn_method_core_deny_connection(id) -> (), |c| net::close_server(c, &id_arg(id)?, true));
method!(uniffi_dalvovio_fn_method_core_close_server(id) -> (), |c| net::close_server(c, &id_arg(id)?, false));
method!(uniffi_dalvovio_fn_method_core_close_client(id) -> (), |c| net::close_client(c, &id_arg(id)?));
method!(uniffi_dalvovio_fn_method_core_pause_downloads(id) -> (), |c| net::pause(c, &id_arg(id)?));
method!(uniffi_dalvovio_fn_method_core_refresh_client_index(id) -> (), |c| net::refresh(c, &id_arg(id)?));
method!(uniffi_dalvovio_fn_method_core_set_downloads(id, items) -> (), |c| net::set_downloads(c, &id_arg(id)?, &items));
method!(uniffi_dalvovio_fn_method_core_add_library_root(name, path) -> (), |c| c.add_root(s(name)?, s(path)?));

method!(uniffi_dalvovio_fn_method_core_remove_library_root(name) -> (), |c| {
    let name = s(name)?;
    let mut st = lock(&c.st);
    let i = st.roots.iter().position(|r| r.name == name).ok_or_else(|| format!("no library root named {name:?}"))?;
    st.roots.remove(i);
    c.save(&st);
    net::push_index(c, &st);
    drop(st);
    c.log("INFO", &format!("removed library root {name:?}"));
    c.notify(LIB);
    Ok(())
});

method!(uniffi_dalvovio_fn_method_core_rescan_library() -> (), |c| {
    let mut st = lock(&c.st);
    for i in 0..st.roots.len() {
        c.scan(&mut st, i);
    }
    drop(st);
    c.notify(LIB);
    Ok(())
});

method!(uniffi_dalvovio_fn_method_core_request_transcodes(format, paths) -> (), |c| {
    let fmt = Fmt::from_tag(Rd::new(&format).i32()?).ok_or("unknown transcode format")?;
    let mut r = Rd::new(&paths);
    let paths = (0..r.i32()?).map(|_| r.str()).collect::<Result<Vec<_>, _>>()?;
    c.request_transcodes(fmt, paths)
});

method!(uniffi_dalvovio_fn_method_core_delete_all_transcodes() -> (), |c| Ok(c.delete_transcodes(true)));
method!(uniffi_dalvovio_fn_method_core_delete_unused_transcodes() -> (), |c| Ok(c.delete_transcodes(false)));

method!(uniffi_dalvovio_fn_method_core_reset_caches() -> (), |c| {
    if let Ok(rd) = fs::read_dir(&c.cache_dir) {
        for e in rd.flatten() {
            let p = e.path();
            let _ = if p.is_dir() { fs::remove_dir_all(&p) } else { fs::remove_file(&p) };
        }
    }
    fs::create_dir_all(&c.tc_dir).map_err(|e| format!("cannot recreate {}: {e}", c.tc_dir.display()))?;
    lock(&c.st).tc_failed.clear();
    c.log("INFO", "caches reset");
    c.notify(LIB);
    Ok(())
});

method!(uniffi_dalvovio_fn_method_core_reset_database() -> (), |c| {
    let mut st = lock(&c.st);
    st.roots.clear();
    st.trusted.clear();
    st.recent.clear();
    st.stats = [0; 7];
    c.save(&st);
    net::push_index(c, &st);
    drop(st);
    c.log("INFO", "database reset");
    c.notify(LIB | NODE | STATS);
    Ok(())
});

method!(uniffi_dalvovio_fn_method_core_set_download_directory(dir) -> (), |c| {
    let dir = s(dir)?;
    lock(&c.st).download_dir = (!dir.trim().is_empty()).then(|| PathBuf::from(dir.trim()));
    c.log("INFO", &format!("download directory set to {dir:?}"));
    Ok(())
});

method!(uniffi_dalvovio_fn_method_core_trust_node(id) -> (), |c| {
    let id = id_arg(id)?;
    if !valid_id(&id) {
        return Err(format!("malformed endpoint id {id:?}"));
    }
    let mut st = lock(&c.st);
    if !st.trusted.iter().any(|t| t.id == id) {
        let known = st.servers.get(&id).map(|s| (s.name.clone(), s.at));
        let known = known.or_else(|| st.clients.get(&id).map(|s| (s.name.clone(), s.at)));
        let known = known.or_else(|| st.recent.iter().find(|r| r.id == id).map(|r| (r.name.clone(), r.at)));
        let (name, at) = known.map(|(n, a)| (n, Some(a))).unwrap_or((String::new(), None));
        st.trusted.push(Trusted { id: id.clone(), name, at });
        c.save(&st);
    }
    drop(st);
    c.log("INFO", &format!("trusted {id}"));
    c.notify(NODE);
    Ok(())
});

method!(uniffi_dalvovio_fn_method_core_untrust_node(id) -> (), |c| {
    let id = id_arg(id)?;
    let mut st = lock(&c.st);
    st.trusted.retain(|t| t.id != id);
    c.save(&st);
    drop(st);
    c.log("INFO", &format!("untrusted {id}"));
    c.notify(NODE);
    Ok(())
});

method!(uniffi_dalvovio_fn_method_core_write_test_file(root) -> (), |c| {
    let root = s(root)?;
    let named = lock(&c.st).roots.iter().find(|r| r.name == root).map(|r| r.path.clone());
    let dir = named.unwrap_or_else(|| PathBuf::from(&root));
    if !dir.is_dir() {
        return Err(format!("{root:?} is not a folder"));
    }
    let f = dir.join("dalvovio-test-file.txt");
    fs::write(&f, format!("dalvovio test file written by {} at {}\n", c.id, now()))
        .map_err(|e| format!("cannot write {}: {e}", f.display()))?;
    c.log("INFO", &format!("wrote test file {}", f.display()));
    Ok(())
});

method!(uniffi_dalvovio_fn_method_core_shutdown() -> (), |c| Ok(c.shutdown()));

method!(uniffi_dalvovio_fn_method_core_export_logs() -> RustBuffer, |c| {
    c.log("INFO", "logs exported");
    let logs = log_contents();
    let mut w = W::default();
    w.i32(logs.len() as i32).0.extend_from_slice(&logs);
    Ok(RustBuffer::from_vec(w.0))
});

method!(uniffi_dalvovio_fn_method_core_get_library_model() -> RustBuffer, |c| Ok(RustBuffer::from_vec(c.library_model())));
method!(uniffi_dalvovio_fn_method_core_get_node_model() -> RustBuffer, |c| Ok(RustBuffer::from_vec(c.node_model())));
method!(uniffi_dalvovio_fn_method_core_get_stats_model() -> RustBuffer, |c| Ok(RustBuffer::from_vec(c.stats_model())));
