// Stand-in for the dalvovio native core (the real core can't be had here).
// The wire protocol between cores over loopback TCP: frames of [u32 length][u8 type][payload],
// payloads in the same big-endian layout as the FFI buffers. A phone-side core (client) says
// Hello; the desktop-side core (server) answers, waits for the user to accept, then sends its
// index and, on request, the files (transcoded first when the client asked for a format).

use crate::ffi::{Counter, Rd, W};
use crate::node::*;
use crate::{discovery_dir, lock, now, valid_id};
use std::collections::{HashMap, VecDeque};
use std::fs::{self, File};
use std::io::{self, Read, Write};
use std::net::{Shutdown, TcpStream};
use std::path::{Path, PathBuf};
use std::sync::atomic::{AtomicU64, Ordering::SeqCst};
use std::sync::{Arc, Condvar, Mutex};
use std::thread;
use std::time::{Duration, Instant};

// client -> server
const HELLO: u8 = 1; // id, device name, format tag (0 = none)
const GET_INDEX: u8 = 2;
const REQUEST: u8 = 3; // [(root, path)]
const PAUSE: u8 = 4;
const BYE: u8 = 5;
// server -> client
const SERVER_HELLO: u8 = 10; // id, device name
const ACCEPTED: u8 = 11;
const INDEX: u8 = 12; // [(root, path, size tag, size)]
const JOBS: u8 = 13; // the server's jobs for this client
const FILE_START: u8 = 14; // job, root, path, new extension, size
const DATA: u8 = 15; // job, bytes
const FILE_END: u8 = 16; // job
const FILE_FAILED: u8 = 17; // job, root, path, error
const CLOSED: u8 = 18; // reason

const MAX_FRAME: usize = 16 << 20;
const CHUNK: usize = 64 << 10;

/// One connection's sending side: frames are queued (never blocking a caller that holds the
/// state lock) and written in order by a writer thread.
pub struct Conn {
    q: Mutex<(VecDeque<Vec<u8>>, bool)>,
    cv: Condvar,
    sock: TcpStream,
}

impl Conn {
    fn new(sock: TcpStream, sent: Counter) -> io::Result<Arc<Conn>> {
        let c = Arc::new(Conn { q: Mutex::new((VecDeque::new(), false)), cv: Condvar::new(), sock: sock.try_clone()? });
        let (c2, mut w) = (c.clone(), sock);
        thread::spawn(move || loop {
            let next = {
                let mut g = lock(&c2.q);
                loop {
                    if let Some(f) = g.0.pop_front() {
                        break Some(f);
                    }
                    if g.1 {
                        break None;
                    }
                    g = c2.cv.wait(g).unwrap_or_else(|e| e.into_inner());
                }
            };
            c2.cv.notify_all();
            match next {
                Some(f) if w.write_all(&f).is_ok() => {
                    sent.fetch_add(f.len() as u64, SeqCst);
                }
                _ => {
                    c2.abort();
                    return;
                }
            }
        });
        Ok(c)
    }

    pub fn send(&self, ty: u8, payload: &[u8]) {
        let mut g = lock(&self.q);
        if !g.1 {
            let mut f = ((payload.len() + 1) as u32).to_be_bytes().to_vec();
            f.push(ty);
            f.extend_from_slice(payload);
            g.0.push_back(f);
            self.cv.notify_all();
        }
    }

    /// Like send, but waits while the queue is long (file data); false once the connection closed.
    fn send_wait(&self, ty: u8, payload: &[u8]) -> bool {
        let mut g = lock(&self.q);
        while g.0.len() >= 8 && !g.1 {
            g = self.cv.wait(g).unwrap_or_else(|e| e.into_inner());
        }
        if g.1 {
            return false;
        }
        drop(g);
        self.send(ty, payload);
        true
    }

    /// Closes after the queued frames are written.
    pub fn close(&self) {
        lock(&self.q).1 = true;
        self.cv.notify_all();
    }

    /// Closes at once.
    pub fn abort(&self) {
        {
            let mut g = lock(&self.q);
            g.1 = true;
            g.0.clear();
        }
        self.cv.notify_all();
        let _ = self.sock.shutdown(Shutdown::Both);
    }
}

fn read_frame(s: &mut TcpStream, recv: &AtomicU64) -> io::Result<(u8, Vec<u8>)> {
    let mut h = [0u8; 4];
    s.read_exact(&mut h)?;
    let n = u32::from_be_bytes(h) as usize;
    if n == 0 || n > MAX_FRAME {
        return Err(io::Error::new(io::ErrorKind::InvalidData, "bad frame length"));
    }
    let mut b = vec![0u8; n];
    s.read_exact(&mut b)?;
    recv.fetch_add(n as u64 + 4, SeqCst);
    let ty = b.remove(0);
    Ok((ty, b))
}

// ---- server side (we serve our library to a connected peer) --------------------------------

fn index_payload(core: &Core, st: &State, fmt: Option<Fmt>) -> Vec<u8> {
    let mut w = W::default();
    w.i32(st.roots.iter().map(|r| r.files.len()).sum::<usize>() as i32);
    for r in &st.roots {
        for f in &r.files {
            w.str(&r.name).str(&f.rel);
            match fmt {
                None => w.i32(3).u64(f.size),
                Some(x) => match fs::metadata(core.tc_path(&r.path.join(&f.rel), f, x)) {
                    Ok(m) => w.i32(3).u64(m.len()),
                    Err(_) => w.i32(2).u64(Core::estimate(f, x)),
                },
            };
        }
    }
    w.0
}

/// Sends the current index to every accepted peer (after the library changed).
pub fn push_index(core: &Core, st: &State) {
    for s in st.servers.values().filter(|s| matches!(s.state, Peer::Accepted)) {
        s.conn.send(INDEX, &index_payload(core, st, s.fmt));
    }
}

fn send_jobs(s: &ServerSess) {
    let mut w = W::default();
    write_jobs(&mut w, &s.jobs, true);
    s.conn.send(JOBS, &w.0);
}

pub fn serve(core: Arc<Core>, sock: TcpStream) {
    let _ = sock.set_nodelay(true);
    let Ok(mut rs) = sock.try_clone() else { return };
    let Ok(conn) = Conn::new(sock, core.sent.clone()) else { return };
    let _ = rs.set_read_timeout(Some(Duration::from_secs(10)));
    let hello = read_frame(&mut rs, &core.recv).ok().filter(|f| f.0 == HELLO).and_then(|(_, b)| {
        let mut r = Rd::new(&b);
        Some((r.str().ok()?.to_ascii_lowercase(), r.str().ok()?, r.i32().ok()?))
    });
    let Some((peer, name, fmt)) = hello.filter(|h| valid_id(&h.0)) else {
        conn.abort();
        return;
    };
    let _ = rs.set_read_timeout(None);
    conn.send(SERVER_HELLO, &W::default().str(&core.id).str(&core.name).0);
    let sid = {
        let mut st = lock(&core.st);
        if st.shut {
            conn.abort();
            return;
        }
        if let Some(old) = st.servers.remove(&peer) {
            old.conn.abort();
        }
        st.next_id += 1;
        st.conn_success += 1;
        let sid = st.next_id;
        let s = ServerSess {
            name: name.clone(),
            at: now(),
            state: Peer::Pending,
            fmt: Fmt::from_tag(fmt),
            jobs: Vec::new(),
            conn: conn.clone(),
            sid,
        };
        st.servers.insert(peer.clone(), s);
        core.log("INFO", &format!("incoming connection from {name:?} ({peer})"));
        if st.trusted.iter().any(|t| t.id == peer) {
            let _ = accept(&core, &mut st, &peer);
        }
        sid
    };
    core.notify(NODE | STATS);
    let reason = loop {
        let Ok((ty, b)) = read_frame(&mut rs, &core.recv) else { break Some("connection lost".to_string()) };
        if ty == BYE {
            break None;
        }
        let mut g = lock(&core.st);
        match on_server_msg(&core, &mut g, &peer, sid, ty, &b) {
            Ok(true) => {}
            Ok(false) => return, // replaced by a newer connection of the same peer
            Err(e) => break Some(format!("protocol error: {e}")),
        }
    };
    let mut st = lock(&core.st);
    if let Some(s) = st.servers.get_mut(&peer).filter(|s| s.sid == sid) {
        if !matches!(s.state, Peer::Closed(_)) {
            s.state = Peer::Closed(reason);
        }
        s.conn.close();
        core.log("INFO", &format!("connection from {} closed", s.name));
    }
    drop(st);
    core.cv.notify_all();
    core.notify(NODE);
}

fn on_server_msg(core: &Core, st: &mut State, peer: &str, sid: u64, ty: u8, b: &[u8]) -> Result<bool, String> {
    let Some(s) = st.servers.get(peer).filter(|s| s.sid == sid) else { return Ok(false) };
    if !matches!(s.state, Peer::Accepted) {
        return Ok(true);
    }
    let fmt = s.fmt;
    let mut r = Rd::new(b);
    match ty {
        GET_INDEX => s.conn.send(INDEX, &index_payload(core, st, fmt)),
        REQUEST => {
            for _ in 0..r.i32()? {
                let (root, path) = (r.str()?, r.str()?);
                if st.servers[peer].jobs.iter().any(|j| j.root == root && j.path == path && j.active()) {
                    continue;
                }
                let found = Core::find_file(st, &root, &path);
                let size = if fmt.is_none() { found.as_ref().map(|f| f.1.size) } else { None };
                if let (Some(x), Some((src, f))) = (fmt, found) {
                    let dst = core.tc_path(&src, &f, x);
                    core.enqueue_tc(st, src, dst, x);
                }
                st.next_id += 1;
                let job = Job { id: st.next_id, root, path, size, prog: Prog::Requested };
                st.servers.get_mut(peer).unwrap().jobs.push(job);
            }
            send_jobs(&st.servers[peer]);
            core.cv.notify_all();
            core.notify(NODE);
        }
        PAUSE => {
            let s = st.servers.get_mut(peer).unwrap();
            s.jobs.retain(|j| !j.waiting());
            send_jobs(s);
            core.notify(NODE);
        }
        _ => {}
    }
    Ok(true)
}

fn accept(core: &Arc<Core>, st: &mut State, peer: &str) -> Result<(), String> {
    let s = st.servers.get(peer).ok_or_else(|| format!("no incoming connection from {peer}"))?;
    match &s.state {
        Peer::Pending => {}
        Peer::Accepted => return Ok(()),
        Peer::Closed(_) => return Err(format!("the connection from {} is already closed", s.name)),
    }
    let index = index_payload(core, st, s.fmt);
    let s = st.servers.get_mut(peer).unwrap();
    s.state = Peer::Accepted;
    s.conn.send(ACCEPTED, &[]);
    s.conn.send(INDEX, &index);
    let (sid, name) = (s.sid, s.name.clone());
    if let Some(t) = st.trusted.iter_mut().find(|t| t.id == peer) {
        t.at = Some(now());
    }
    st.stats[1] += 1;
    core.save(st);
    core.log("INFO", &format!("accepted {name:?} ({peer})"));
    let (c, p) = (core.clone(), peer.to_string());
    thread::spawn(move || sender(c, p, sid));
    Ok(())
}

pub fn accept_cmd(core: &Arc<Core>, peer: &str, trust: bool) -> Result<(), String> {
    let mut st = lock(&core.st);
    accept(core, &mut st, peer)?;
    if trust && !st.trusted.iter().any(|t| t.id == peer) {
        let name = st.servers[peer].name.clone();
        st.trusted.push(Trusted { id: peer.to_string(), name, at: Some(now()) });
        core.save(&st);
    }
    drop(st);
    core.notify(NODE | STATS);
    Ok(())
}

/// denyConnection (deny = true) and closeServer: the peer sees Closed with a reason.
pub fn close_server(core: &Core, peer: &str, deny: bool) -> Result<(), String> {
    let mut st = lock(&core.st);
    let s = st.servers.get_mut(peer).ok_or_else(|| format!("no incoming connection from {peer}"))?;
    if !matches!(s.state, Peer::Closed(_)) {
        let reason = if deny { format!("connection denied by {}", core.name) } else { format!("connection closed by {}", core.name) };
        s.conn.send(CLOSED, &W::default().str(&reason).0);
        s.conn.close();
        s.state = Peer::Closed(deny.then(|| "connection denied".to_string()));
        core.log("INFO", &format!("{} connection from {}", if deny { "denied" } else { "closed" }, s.name));
    }
    drop(st);
    core.cv.notify_all();
    core.notify(NODE);
    Ok(())
}

/// At shutdown: every peer is told, then its connection closes once the queue is written.
pub fn close_all(core: &Core, st: &mut State) {
    for s in st.servers.values_mut().filter(|s| !matches!(s.state, Peer::Closed(_))) {
        s.conn.send(CLOSED, &W::default().str(&format!("{} shut down", core.name)).0);
        s.state = Peer::Closed(Some("this node shut down".into()));
    }
    for c in st.clients.values_mut().filter(|c| !matches!(c.state, Peer::Closed(_))) {
        c.conn.send(BYE, &[]);
        c.state = Peer::Closed(None);
    }
    st.servers.values().for_each(|s| s.conn.close());
    st.clients.values().for_each(|c| c.conn.close());
}

/// Picks the next job of a session and gets its file ready (transcoding it first if asked).
fn next_job(core: &Core, peer: &str, sid: u64) -> Option<(u64, PathBuf, Arc<Conn>, Counter)> {
    let mut g = lock(&core.st);
    loop {
        let st = &mut *g;
        if st.shut {
            return None;
        }
        let s = st.servers.get(peer).filter(|s| s.sid == sid && matches!(s.state, Peer::Accepted))?;
        let fmt = s.fmt;
        let Some((id, root, path)) = s.jobs.iter().find(|j| j.waiting()).map(|j| (j.id, j.root.clone(), j.path.clone())) else {
            g = core.cv.wait_timeout(g, Duration::from_secs(1)).unwrap_or_else(|e| e.into_inner()).0;
            continue;
        };
        let outcome = match (Core::find_file(st, &root, &path), fmt) {
            (None, _) => Err("the file is not in the library (any more)".to_string()),
            (Some((src, _)), None) => Ok(Some(src)),
            (Some((src, f)), Some(x)) => {
                let dst = core.tc_path(&src, &f, x);
                if dst.is_file() {
                    Ok(Some(dst))
                } else if let Some(e) = st.tc_failed.get(&dst) {
                    Err(format!("transcoding failed: {e}"))
                } else {
                    core.enqueue_tc(st, src, dst, x);
                    Ok(None)
                }
            }
        };
        let s = st.servers.get_mut(peer).unwrap();
        let j = s.jobs.iter_mut().find(|j| j.id == id).unwrap();
        match outcome {
            Err(e) => {
                j.prog = Prog::Failed(e.clone());
                s.conn.send(FILE_FAILED, &W::default().u64(id).str(&root).str(&path).str(&e).0);
                send_jobs(s);
                core.notify(NODE);
            }
            Ok(None) => {
                if !matches!(j.prog, Prog::Transcoding) {
                    j.prog = Prog::Transcoding;
                    send_jobs(s);
                    core.notify(NODE);
                }
                g = core.cv.wait_timeout(g, Duration::from_secs(1)).unwrap_or_else(|e| e.into_inner()).0;
            }
            Ok(Some(file)) => {
                let size = fs::metadata(&file).map(|m| m.len()).unwrap_or(0);
                j.size = Some(size);
                if fmt.is_some() {
                    j.prog = Prog::Ready;
                    send_jobs(s);
                }
                let counter = Counter::default();
                let j = s.jobs.iter_mut().find(|j| j.id == id).unwrap();
                j.prog = Prog::InProgress(now(), counter.clone());
                send_jobs(s);
                let ext = fmt.map(|x| x.ext()).unwrap_or("");
                s.conn.send(FILE_START, &W::default().u64(id).str(&root).str(&path).str(ext).u64(size).0);
                core.notify(NODE);
                return Some((id, file, s.conn.clone(), counter));
            }
        }
    }
}

fn stream(conn: &Conn, id: u64, file: &Path, counter: &Counter) -> Result<u64, String> {
    let mut f = File::open(file).map_err(|e| format!("cannot read {}: {e}", file.display()))?;
    let mut buf = vec![0u8; CHUNK];
    let mut total = 0u64;
    loop {
        let n = f.read(&mut buf[8..]).map_err(|e| format!("cannot read {}: {e}", file.display()))?;
        if n == 0 {
            return Ok(total);
        }
        buf[..8].copy_from_slice(&id.to_be_bytes());
        if !conn.send_wait(DATA, &buf[..8 + n]) {
            return Err("the connection was closed".into());
        }
        total += n as u64;
        counter.fetch_add(n as u64, SeqCst);
    }
}

/// A session's file sender: one job after the other, in request order.
fn sender(core: Arc<Core>, peer: String, sid: u64) {
    while let Some((id, file, conn, counter)) = next_job(&core, &peer, sid) {
        let r = stream(&conn, id, &file, &counter);
        let mut g = lock(&core.st);
        let st = &mut *g;
        let Some(s) = st.servers.get_mut(&peer).filter(|s| s.sid == sid) else { return };
        if let Some(j) = s.jobs.iter_mut().find(|j| j.id == id) {
            match r {
                Ok(n) => {
                    j.prog = Prog::Finished(now());
                    s.conn.send(FILE_END, &W::default().u64(id).0);
                    st.stats[3] += 1;
                    st.stats[5] += n;
                    core.log("INFO", &format!("sent {}/{} ({n} bytes) to {}", j.root, j.path, s.name));
                }
                Err(e) => {
                    j.prog = Prog::Failed(e.clone());
                    s.conn.send(FILE_FAILED, &W::default().u64(id).str(&j.root).str(&j.path).str(&e).0);
                }
            }
            send_jobs(s);
        }
        core.save(st);
        drop(g);
        core.notify(NODE | STATS);
    }
}

// ---- client side (we download from a peer) ---------------------------------------------------

pub fn connect(core: &Arc<Core>, fmt: Option<Fmt>, id: String) -> Result<(), String> {
    let id = id.trim().to_ascii_lowercase();
    if !valid_id(&id) {
        return Err(format!("malformed endpoint id {id:?}: an endpoint id is 64 hexadecimal characters"));
    }
    if id == core.id {
        return Err("cannot connect to this node itself".into());
    }
    if lock(&core.st).shut {
        return Err("the core is shut down".into());
    }
    let unknown = |why: String| format!("unknown endpoint id {id}: {why}");
    let port = fs::read_to_string(discovery_dir().join(&id))
        .ok()
        .and_then(|p| p.trim().parse::<u16>().ok())
        .ok_or_else(|| unknown("no node with this id is reachable".into()))?;
    let sock = TcpStream::connect_timeout(&([127, 0, 0, 1], port).into(), Duration::from_secs(5))
        .map_err(|e| unknown(format!("the node does not answer ({e})")))?;
    let _ = sock.set_nodelay(true);
    let mut rs = sock.try_clone().map_err(|e| e.to_string())?;
    let conn = Conn::new(sock, core.sent.clone()).map_err(|e| e.to_string())?;
    let t0 = Instant::now();
    conn.send(HELLO, &W::default().str(&core.id).str(&core.name).i32(fmt.map(|f| f.0).unwrap_or(0)).0);
    let _ = rs.set_read_timeout(Some(Duration::from_secs(10)));
    let answer = read_frame(&mut rs, &core.recv).ok().filter(|f| f.0 == SERVER_HELLO).and_then(|(_, b)| {
        let mut r = Rd::new(&b);
        Some((r.str().ok()?, r.str().ok()?))
    });
    let name = match answer {
        Some((pid, name)) if pid == id => name,
        _ => {
            conn.abort();
            return Err(unknown("the node there is not this endpoint".into()));
        }
    };
    let _ = rs.set_read_timeout(None);
    let latency = t0.elapsed().as_millis() as u64;
    let sid = {
        let mut st = lock(&core.st);
        if let Some(old) = st.clients.remove(&id) {
            old.conn.abort();
        }
        st.next_id += 1;
        st.conn_success += 1;
        let sid = st.next_id;
        let c = ClientSess {
            name: name.clone(),
            at: now(),
            state: Peer::Pending,
            latency: Some(latency),
            index: None,
            status: Default::default(),
            jobs: Vec::new(),
            counters: HashMap::new(),
            paused: false,
            conn,
            sid,
        };
        st.clients.insert(id.clone(), c);
        st.recent.retain(|r| r.id != id);
        st.recent.insert(0, Recent { id: id.clone(), name: name.clone(), at: now() });
        st.recent.truncate(20);
        core.save(&st);
        sid
    };
    core.log("INFO", &format!("connected to {name:?} ({id})"));
    core.notify(NODE);
    let c = core.clone();
    thread::spawn(move || client_loop(c, id, sid, rs));
    Ok(())
}

/// The file being received.
struct Cur {
    id: u64,
    file: File,
    tmp: PathBuf,
    fin: PathBuf,
    key: (String, String),
    bytes: u64,
    counter: Counter,
    error: Option<String>,
}

/// <download dir>/<root>/<path>, with the new extension of a transcode.
fn target(dir: &Path, root: &str, path: &str, ext: &str) -> Result<PathBuf, String> {
    let clean = |c: &str| !c.is_empty() && c != "." && c != "..";
    let root = root.replace(['/', '\\'], "_");
    if !clean(&root) || !path.split('/').all(clean) {
        return Err(format!("refusing the unsafe path {root}/{path}"));
    }
    let mut p = dir.join(root).join(path);
    if !ext.is_empty() {
        p.set_extension(ext);
    }
    Ok(p)
}

fn client_loop(core: Arc<Core>, peer: String, sid: u64, mut rs: TcpStream) {
    let mut cur: Option<Cur> = None;
    let reason = loop {
        let Ok((ty, b)) = read_frame(&mut rs, &core.recv) else { break Some("connection lost".to_string()) };
        if ty == CLOSED {
            break Some(Rd::new(&b).str().unwrap_or_else(|_| "closed by the peer".into()));
        }
        match on_client_msg(&core, &peer, sid, ty, &b, &mut cur) {
            Ok(true) => {}
            Ok(false) => return,
            Err(e) => break Some(format!("protocol error: {e}")),
        }
    };
    let mut st = lock(&core.st);
    if let Some(c) = st.clients.get_mut(&peer).filter(|c| c.sid == sid) {
        if let Some(x) = cur.take() {
            let _ = fs::remove_file(&x.tmp);
            c.status.insert(x.key, FAILED);
        }
        if !matches!(c.state, Peer::Closed(_)) {
            core.log("INFO", &format!("connection to {} closed: {}", c.name, reason.as_deref().unwrap_or("")));
            c.state = Peer::Closed(reason);
        }
        c.conn.close();
    }
    drop(st);
    core.notify(NODE);
}

fn on_client_msg(core: &Core, peer: &str, sid: u64, ty: u8, b: &[u8], cur: &mut Option<Cur>) -> Result<bool, String> {
    let mut r = Rd::new(b);
    if ty == DATA {
        let id = r.u64()?;
        let data = r.rest();
        if let Some(x) = cur.as_mut().filter(|x| x.id == id && x.error.is_none()) {
            match x.file.write_all(data) {
                Ok(()) => {
                    x.bytes += data.len() as u64;
                    x.counter.fetch_add(data.len() as u64, SeqCst);
                }
                Err(e) => x.error = Some(format!("cannot write {}: {e}", x.tmp.display())),
            }
        }
        return Ok(true);
    }
    let mut g = lock(&core.st);
    let st = &mut *g;
    let Some(c) = st.clients.get_mut(peer).filter(|c| c.sid == sid) else { return Ok(false) };
    let mut what = NODE;
    match ty {
        ACCEPTED => {
            c.state = Peer::Accepted;
            st.stats[2] += 1;
            what |= STATS;
            core.log("INFO", &format!("accepted by {}", c.name));
            core.save(st);
        }
        INDEX => {
            let n = r.i32()?;
            let items = (0..n).map(|_| Ok((r.str()?, r.str()?, r.i32()?, r.u64()?))).collect::<Result<Vec<_>, String>>()?;
            c.index = Some(items);
        }
        JOBS => {
            let mut jobs = Vec::new();
            for _ in 0..r.i32()? {
                let (id, root, path) = (r.u64()?, r.str()?, r.str()?);
                let size = if r.u8()? != 0 { Some(r.u64()?) } else { None };
                let prog = match r.i32()? {
                    1 => Prog::Requested,
                    2 => Prog::Transcoding,
                    3 => Prog::Ready,
                    4 => {
                        let (t, n) = (r.u64()?, r.u64()?);
                        Prog::InProgress(t, c.counters.entry(id).or_insert_with(|| Arc::new(AtomicU64::new(n))).clone())
                    }
                    5 => Prog::Finished(r.u64()?),
                    _ => Prog::Failed(r.str()?),
                };
                jobs.push(Job { id, root, path, size, prog });
            }
            c.counters.retain(|id, _| jobs.iter().any(|j| j.id == *id));
            c.jobs = jobs;
        }
        FILE_START => {
            let (id, root, path, ext) = (r.u64()?, r.str()?, r.str()?, r.str()?);
            let key = (root.clone(), path.clone());
            let dir = st.download_dir.clone().ok_or_else(|| "no download directory is set".to_string());
            let opened = dir.and_then(|d| target(&d, &root, &path, &ext)).and_then(|fin| {
                let tmp = PathBuf::from(format!("{}.part", fin.display()));
                fs::create_dir_all(fin.parent().unwrap_or(Path::new(".")))
                    .and_then(|_| File::create(&tmp))
                    .map(|file| (file, tmp, fin))
                    .map_err(|e| format!("cannot write into the download directory: {e}"))
            });
            match opened {
                Ok((file, tmp, fin)) => {
                    let counter = c.counters.entry(id).or_default().clone();
                    c.status.insert(key.clone(), IN_PROGRESS);
                    *cur = Some(Cur { id, file, tmp, fin, key, bytes: 0, counter, error: None });
                }
                Err(e) => {
                    core.log("ERROR", &format!("download of {root}/{path} failed: {e}"));
                    c.status.insert(key, FAILED);
                }
            }
        }
        FILE_END => {
            let id = r.u64()?;
            if let Some(x) = cur.take_if(|x| x.id == id) {
                let done = match x.error {
                    Some(e) => Err(e),
                    None => x.file.sync_all().and_then(|_| fs::rename(&x.tmp, &x.fin)).map_err(|e| e.to_string()),
                };
                match done {
                    Ok(()) => {
                        c.status.insert(x.key, DOWNLOADED);
                        st.stats[4] += 1;
                        st.stats[6] += x.bytes;
                        what |= STATS;
                        core.log("INFO", &format!("downloaded {} ({} bytes)", x.fin.display(), x.bytes));
                        core.save(st);
                    }
                    Err(e) => {
                        let _ = fs::remove_file(&x.tmp);
                        c.status.insert(x.key, FAILED);
                        core.log("ERROR", &format!("download of {} failed: {e}", x.fin.display()));
                    }
                }
            }
        }
        FILE_FAILED => {
            let (id, root, path, e) = (r.u64()?, r.str()?, r.str()?, r.str()?);
            if let Some(x) = cur.take_if(|x| x.id == id) {
                let _ = fs::remove_file(&x.tmp);
            }
            c.status.insert((root.clone(), path.clone()), FAILED);
            core.log("ERROR", &format!("the server could not send {root}/{path}: {e}"));
        }
        _ => {}
    }
    drop(g);
    core.notify(what);
    Ok(true)
}

fn client<'a>(st: &'a mut State, peer: &str, accepted: bool) -> Result<&'a mut ClientSess, String> {
    let c = st.clients.get_mut(peer).ok_or_else(|| format!("not connected to {peer}"))?;
    if accepted && !matches!(c.state, Peer::Accepted) {
        return Err(format!("the connection to {} is not accepted (or already closed)", c.name));
    }
    Ok(c)
}

pub fn set_downloads(core: &Core, peer: &str, items: &[u8]) -> Result<(), String> {
    let mut r = Rd::new(items);
    let items = (0..r.i32()?).map(|_| Ok((r.str()?, r.str()?, r.str()?))).collect::<Result<Vec<_>, String>>()?;
    let mut st = lock(&core.st);
    if st.download_dir.is_none() {
        return Err("no download directory is set".into());
    }
    let c = client(&mut st, peer, true)?;
    if c.paused {
        // the server dropped the waiting jobs at the pause: files not chosen again are not requested
        c.status.retain(|_, s| *s != WAITING);
    }
    c.paused = false;
    let mut want = Vec::new();
    for (_, root, path) in items {
        let s = c.status.entry((root.clone(), path.clone())).or_insert(WAITING);
        if *s != IN_PROGRESS {
            *s = WAITING;
            want.push((root, path));
        }
    }
    let mut w = W::default();
    w.i32(want.len() as i32);
    for (root, path) in &want {
        w.str(root).str(path);
    }
    c.conn.send(REQUEST, &w.0);
    core.log("INFO", &format!("requested {} files from {}", want.len(), c.name));
    drop(st);
    core.notify(NODE);
    Ok(())
}

pub fn pause(core: &Core, peer: &str) -> Result<(), String> {
    let mut st = lock(&core.st);
    let c = client(&mut st, peer, false)?;
    c.paused = true;
    c.conn.send(PAUSE, &[]);
    drop(st);
    core.notify(NODE);
    Ok(())
}

/// Asks for a fresh index (nothing to do once the connection is closed).
pub fn refresh(core: &Core, peer: &str) -> Result<(), String> {
    let mut st = lock(&core.st);
    let c = client(&mut st, peer, false)?;
    if matches!(c.state, Peer::Accepted) {
        c.conn.send(GET_INDEX, &[]);
    }
    Ok(())
}

/// Closing is idempotent: an unknown or already closed client is left as it is.
pub fn close_client(core: &Core, peer: &str) -> Result<(), String> {
    let mut st = lock(&core.st);
    let Some(c) = st.clients.get_mut(peer) else { return Ok(()) };
    if !matches!(c.state, Peer::Closed(_)) {
        c.conn.send(BYE, &[]);
        c.conn.close();
        c.state = Peer::Closed(None);
        core.log("INFO", &format!("closed the connection to {}", c.name));
    }
    drop(st);
    core.notify(NODE);
    Ok(())
}
