#!/usr/bin/env python3
"""Resolves the Android libraries' dependency graph once, Gradle-style, and writes the flat pinned list.

Plain Maven resolution fails on AndroidX (exact ranges, AAR dependencies named without <type>aar</type>,
no version alignment). This script walks the POMs itself: the highest version of each group:artifact wins,
families pinned in roots.txt are held at one version, and the result is written as android-libs/pom.xml,
each artifact with all of its own dependencies excluded. Run it only when roots.txt changes.

    python3 android/resolve.py
"""
import os, re, subprocess, sys, tempfile, xml.etree.ElementTree as ET

HERE = os.path.dirname(os.path.abspath(__file__))
M2 = os.path.expanduser("~/.m2/repository")
NS = "{http://maven.apache.org/POM/4.0.0}"

ROOTS = [l.split("#")[0].strip() for l in open(os.path.join(HERE, "roots.txt")) if l.split("#")[0].strip()]
# group or group:artifact -> version held for the whole family
PINS = {}
SKIP = set()
for r in list(ROOTS):
    if r.startswith("pin "):
        k, v = r[4:].split("=")
        PINS[k.strip()] = v.strip()
        ROOTS.remove(r)
    elif r.startswith("skip "):
        SKIP.add(r[5:].strip())
        ROOTS.remove(r)


def vkey(v):
    parts = re.split(r"[.\-]", v)
    out = []
    for p in parts:
        if p.isdigit():
            out.append((2, int(p), ""))
        else:
            q = p.lower()
            rank = {"alpha": -4, "beta": -3, "rc": -2, "cr": -2, "snapshot": -5}.get(re.sub(r"\d+", "", q), -1)
            if q in ("final", "ga", "release", ""):
                rank = 0
            out.append((0 if rank < 0 else 1, rank, q))
    return out


def pin(g, a, v):
    return PINS.get(g + ":" + a) or PINS.get(g) or v


def pom_path(g, a, v):
    return os.path.join(M2, g.replace(".", "/"), a, v, f"{a}-{v}.pom")


def fetch(gavs):
    """Downloads the POMs (and their parents) of gavs through Maven."""
    gavs = [x for x in gavs if not os.path.exists(pom_path(*x))]
    if not gavs:
        return
    deps = "".join(
        f"<dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{v}</version><type>pom</type>"
        f"<exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions></dependency>"
        for g, a, v in gavs)
    d = tempfile.mkdtemp()
    with open(os.path.join(d, "pom.xml"), "w") as f:
        f.write(f"""<project xmlns="http://maven.apache.org/POM/4.0.0"><modelVersion>4.0.0</modelVersion>
<groupId>x</groupId><artifactId>x</artifactId><version>1</version><dependencies>{deps}</dependencies></project>""")
    r = subprocess.run(["mvn", "-q", "-B", "dependency:resolve"], cwd=d, capture_output=True, text=True)
    if r.returncode != 0 and len(gavs) > 1:
        for x in gavs:
            fetch([x])


def text(e, tag):
    c = e.find(NS + tag)
    return c.text.strip() if c is not None and c.text else None


class Pom:
    def __init__(self, g, a, v):
        self.ok = os.path.exists(pom_path(g, a, v))
        self.packaging = "jar"
        self.deps = []
        self.props, self.mgmt = {}, {}
        if not self.ok:
            return
        root = ET.parse(pom_path(g, a, v)).getroot()
        par = root.find(NS + "parent")
        if par is not None:
            pg, pa, pv = text(par, "groupId"), text(par, "artifactId"), text(par, "version")
            fetch([(pg, pa, pv)])
            p = Pom(pg, pa, pv)
            self.props.update(p.props)
            self.mgmt.update(p.mgmt)
        self.props.update({"project.version": v, "project.groupId": g, "pom.version": v, "version": v})
        pr = root.find(NS + "properties")
        if pr is not None:
            for c in pr:
                self.props[c.tag.replace(NS, "")] = (c.text or "").strip()
        self.packaging = self.sub(text(root, "packaging") or "jar")
        dm = root.find(NS + "dependencyManagement/" + NS + "dependencies")
        if dm is not None:
            for d in dm:
                dg, da, dv = self.sub(text(d, "groupId")), self.sub(text(d, "artifactId")), self.sub(text(d, "version"))
                if text(d, "scope") == "import":
                    fetch([(dg, da, dv)])
                    self.mgmt.update(Pom(dg, da, dv).mgmt)
                else:
                    self.mgmt[dg + ":" + da] = dv
        ds = root.find(NS + "dependencies")
        if ds is not None:
            for d in ds:
                scope = text(d, "scope") or "compile"
                if scope not in ("compile", "runtime") or text(d, "optional") == "true":
                    continue
                dg, da = self.sub(text(d, "groupId")), self.sub(text(d, "artifactId"))
                dv = self.sub(text(d, "version")) or self.mgmt.get(dg + ":" + da)
                if dv is None:
                    continue
                dv = re.sub(r"^[\[(]([^,\])]*).*$", r"\1", dv) or dv
                self.deps.append((dg, da, dv, text(d, "type") or None))

    def sub(self, s):
        for _ in range(5):
            if s and "${" in s:
                s = re.sub(r"\$\{([^}]+)\}", lambda m: self.props.get(m.group(1), m.group(0)), s)
        return s


def main():
    chosen, types, poms = {}, {}, {}
    queue = []
    for r in ROOTS:
        g, a, v = r.split(":")[:3]
        chosen[g + ":" + a] = pin(g, a, v)
        queue.append((g, a, pin(g, a, v)))
    while queue:
        fetch(queue)
        nxt = []
        for g, a, v in queue:
            if chosen.get(g + ":" + a) != v or (g, a, v) in poms:
                continue
            p = poms[(g, a, v)] = Pom(g, a, v)
            if not p.ok:
                print("not served:", g, a, v, file=sys.stderr)
                continue
            for dg, da, dv, dt in p.deps:
                k = dg + ":" + da
                if k in SKIP or dg in SKIP:
                    continue
                dv = pin(dg, da, dv)
                if k not in chosen or vkey(dv) > vkey(chosen[k]):
                    chosen[k] = dv
                    nxt.append((dg, da, dv))
        queue = nxt
    libs = []
    for k in sorted(chosen):
        g, a = k.split(":")
        p = poms.get((g, a, chosen[k]))
        if p is not None and p.ok and p.packaging != "pom":
            libs.append((g, a, chosen[k], "aar" if p.packaging == "aar" else "jar"))
    write_pom(libs)
    # a KMP root names an artifact that holds nothing: keep only what downloads
    r = subprocess.run(["mvn", "-q", "-B", "-f", POM, "dependency:copy-dependencies", "-DoutputDirectory=target/probe"],
                       capture_output=True, text=True)
    got = set(os.listdir(os.path.join(os.path.dirname(POM), "target/probe"))) if r.returncode == 0 else None
    if got is None:
        got = set()
        for l in libs:
            write_pom([l])
            if subprocess.run(["mvn", "-q", "-B", "-f", POM, "dependency:copy-dependencies",
                               "-DoutputDirectory=target/probe"], capture_output=True).returncode == 0:
                got.add(f"{l[1]}-{l[2]}.{l[3]}")
            else:
                print("no artifact:", ":".join(l), file=sys.stderr)
    write_pom([l for l in libs if f"{l[1]}-{l[2]}.{l[3]}" in got])


POM = os.path.join(HERE, "..", "android-libs", "pom.xml")


def write_pom(libs):
    deps = "".join(
        f"""
    <dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{v}</version>{'<type>aar</type>' if t == 'aar' else ''}
      <exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions></dependency>"""
        for g, a, v, t in libs)
    with open(POM, "w") as f:
        f.write(f"""<?xml version="1.0" encoding="UTF-8"?>
<!-- Generated by android/resolve.py from android/roots.txt: the flat, pinned list of the Android libraries
     (a lock file; regenerate, don't edit). Its jar carries the classes of every AAR, which Maven can't put on
     a class path itself; their resources are unpacked for aapt. -->
<project xmlns="http://maven.apache.org/POM/4.0.0">
  <modelVersion>4.0.0</modelVersion>
  <parent><groupId>com.ixbevik</groupId><artifactId>spark-parent</artifactId><version>1.0</version></parent>
  <artifactId>android-libs</artifactId>
  <dependencies>{deps}
  </dependencies>
  <build>
    <plugins>
      <plugin>
        <artifactId>maven-dependency-plugin</artifactId>
        <executions>
          <execution>
            <id>copy-aars</id>
            <phase>generate-resources</phase>
            <goals><goal>copy-dependencies</goal></goals>
            <configuration><includeTypes>aar</includeTypes><outputDirectory>${{project.build.directory}}/aars</outputDirectory></configuration>
          </execution>
        </executions>
      </plugin>
      <plugin>
        <groupId>org.codehaus.mojo</groupId>
        <artifactId>exec-maven-plugin</artifactId>
        <executions>
          <execution>
            <id>unpack-aars</id>
            <phase>process-resources</phase>
            <goals><goal>exec</goal></goals>
            <configuration>
              <executable>python3</executable>
              <arguments><argument>${{project.basedir}}/../android/unpack_aars.py</argument><argument>${{project.build.directory}}</argument></arguments>
            </configuration>
          </execution>
        </executions>
      </plugin>
    </plugins>
  </build>
</project>
""")


if __name__ == "__main__":
    main()
